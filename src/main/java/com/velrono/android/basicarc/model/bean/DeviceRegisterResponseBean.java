/*
 * Carries the result of device registration (a cert string, new-device and vuser-mode values, and
 * a startup string), read from a JSON object by initFromJsonObject.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 设备注册返回结果
 */
public class DeviceRegisterResponseBean extends JsonDataObject implements
		Serializable {

	private static final long serialVersionUID = 8881594938617447916L;

	private String cert;

	/**
	 * The -1 values remain only while initFromJsonObject has not run on this object, since optInt
	 * yields 0 for a missing "new_device" or "vuser_mode" key.
	 */
	private int newDevice = -1;

	private int vUserMode = -1;

	private String startup;

	public DeviceRegisterResponseBean() {
	}

	public DeviceRegisterResponseBean(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public DeviceRegisterResponseBean(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public JsonDataObject initFromJsonObject(JSONObject jsonObj)
			throws HttpException {
		// A null object returns null and leaves every field at its default.
		if (jsonObj == null) {
			return null;
		}
		// A missing "cert" or "startup" becomes an empty string, not null.
		cert = jsonObj.optString("cert");

		newDevice = jsonObj.optInt("new_device");
		vUserMode = jsonObj.optInt("vuser_mode");

		startup = jsonObj.optString("startup");

		return this;
	}

	public int getNewDevice() {
		return newDevice;
	}

	public void setNewDevice(int newDevice) {
		this.newDevice = newDevice;
	}

	public int getvUserMode() {
		return vUserMode;
	}

	public void setvUserMode(int vUserMode) {
		this.vUserMode = vUserMode;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getStartup() {
		return startup;
	}

	public void setStartup(String startup) {
		this.startup = startup;
	}
}
