/*
 * Parameters for a request that posts a single fl field. The GET side carries sid, src and v, to
 * which the base class adds its common fields. The POST side collects phone, country code, pos,
 * rand code, di, open id, OAuth token, type, username and app_ref, plus a security id and user
 * agent. It signs that map, stores the signature as sn, and passes the whole map with the key to
 * LoginSignHelper.encryptParams, whose result becomes fl.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.login.LoginSignHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindUnionParam extends AbstractRequestParams {
	/**
	 * Sent as sid in both the query and the map passed to the signing and encryption helpers.
	 */
	private String sessionId;
	private String phoneNum;
	private String countryCode;
	private String smsVerifyCode;
	private String userid;
	private String username;
	private String verify_code;
	private String app_ref;
	

	private String openid;
	private String type;
	private String oauth_token; // 第三方授权token

	private String pos;
	private String randCode;
	private String di;
	private String key;
	private String sn;

	public BindUnionParam(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> createGetRequestBundle() {
		// These src and v keys have no prefix and sit alongside the c_src and c_v that
		// AbstractRequestParams adds, so both forms appear in the query.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", getSessionId());
		params.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
		params.put("v", VelronoConfig.APP_VERSION_CODE);

		return params;
	}

	@Override
	protected Bundle createPostRequestBundle() {
		// A LinkedHashMap keeps these entries in insertion order when they are handed to the
		// signing and encryption helpers.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", getSessionId());
		params.put("mobile", getPhoneNum());
		params.put("country_code", getCountryCode());
		params.put("pos", getPos());
		params.put("rand_code", getRandCode());
		params.put("di", getDi());

		// add open id
		params.put("openid", getOpenid());
		params.put("oauth_token", getOauth_token());
		params.put("type", getType());
		params.put("username", getUsername());
		params.put("app_ref",getApp_ref());

		// security_id and flua are read when the Bundle is built, so they reflect the device state
		// at that moment.
		params.put("security_id", Utils.getSrcureId(context));
		params.put("flua", NetworkUtils.getVelronoUserAgent());

		// Signing must come before sn is put and before encryption: the signature covers the map
		// without sn, then sn is included in what gets encrypted.
		String signStr = LoginSignHelper.signParams(params);
		params.put("sn", signStr);

		// Uses the key set through setKey. Only the resulting string goes into the Bundle, so none
		// of the individual fields are posted as separate entries.
		String fl = LoginSignHelper.encryptParams(getKey(), params);

		Bundle param = new Bundle();
		param.putString("fl", fl);
		return param;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
	public String getApp_ref() {
		return app_ref;
	}

	public void setApp_ref( String app_ref) {
		this.app_ref = app_ref;
	}
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSmsVerifyCode() {
		return smsVerifyCode;
	}

	public void setSmsVerifyCode(String smsVerifyCode) {
		this.smsVerifyCode = smsVerifyCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getRandCode() {
		return randCode;
	}

	public void setRandCode(String randCode) {
		this.randCode = randCode;
	}

	public String getDi() {
		return di;
	}

	public void setDi(String di) {
		this.di = di;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
