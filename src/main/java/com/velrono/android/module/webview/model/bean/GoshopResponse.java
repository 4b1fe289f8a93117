/*
 * A Serializable holder of string fields, each with a plain getter and setter. There is no
 * validation and no default value, so every field stays null until it is set.
 */
package com.velrono.android.module.webview.model.bean;

import java.io.Serializable;

public class GoshopResponse implements Serializable{
	/**
	 * Because this value is fixed, adding fields keeps serialized forms compatible. Changing it
	 * makes Java deserialization reject data written with the old value.
	 */
	private static final long serialVersionUID = -3587232429724740553L;
	private String goshopUrl;
	private String shopId;
	private String linker;
	private String outcode;
	private String pid;
	private String trackingId;
	private String adId;
	private String appKey;
	private String location;
	private String zoneId;
	private String sdk;

	public String getLinker() {
		return linker;
	}
	public void setLinker(String linker) {
		this.linker = linker;
	}
	public String getSdk() {
		return sdk;
	}
	public void setSdk(String sdk) {
		this.sdk = sdk;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTrackingId() {
		return trackingId;
	}
	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}
	public String getGoshopUrl() {
		return goshopUrl;
	}
	public void setGoshopUrl(String goshopUrl) {
		this.goshopUrl = goshopUrl;
	}
	public String getOutcode() {
		return outcode;
	}
	public void setOutcode(String outcode) {
		this.outcode = outcode;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public String getAppKey() {
        return appKey;
    }
	public String getZoneId() {
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
}
