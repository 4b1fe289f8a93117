/*
 * Carries the result of a login call: user id, verify code, session id, type, error code and info,
 * plus an optional verification object and action. It is either built directly from an id and
 * verify code, optionally with a login type, or filled from server JSON by initFromJsonObject.
 * isLoginError combines two of the parsed fields to report a failed login.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户登录的AuthData
 *
 */
public class UserOAuthData extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = -7541106246412635393L;
    
    public static final String AUTH_TYPE_LOGIN = "login";
    public static final String AUTH_TYPE_REG = "reg";
    public static final short TYPE_NORMAL = 0;
    public static final short TYPE_VISUAL = 1;
    /**
     * Error code that isLoginError treats as a failed login.
     */
    public static final int ERROR_CODE_USER_EXCEPTION = 20018;

    public short loginType = TYPE_NORMAL;// 0：普通登陆，1：可视化登陆
    public long id;
    public String verifyCode;
    private int code;
    private String errorInfo;
    private UserVerification verification;
    private int showVerification;    // 0:不显示，1:显示
    public int date;
    public int goshopTime;
    private SuperfanActionBean action;
    private String sessionId;
    private String type;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }


    /**
     * True when the server asks to show verification (value 1) or returns code 20018; either
     * condition alone is enough.
     */
    public boolean isLoginError() {
        return (1 == getShowVerification() || getCode() == ERROR_CODE_USER_EXCEPTION);
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserVerification getVerification() {
        return verification;
    }

    public void setVerification(UserVerification verification) {
        this.verification = verification;
    }

    public int getShowVerification() {
        return showVerification;
    }

    public void setShowVerification(int showVerification) {
        this.showVerification = showVerification;
    }

    /**
     * Decimal text of id, e.g. "0" when no id was read.
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public UserOAuthData() {
    }

    public UserOAuthData(long id, String verify_code) {
        // Passes an expiring time of 1209600000 ms, which is 14 days, after the current time.
        this(id, verify_code, VelronoUtils.getCurrentTimeMillis() + 1209600000);
    }

    public UserOAuthData(long id, String verify_code,
                         long expiringTime) {
        this.id = id;
        verifyCode = verify_code;
    }

    public UserOAuthData(long id, String verify_code,
                         long expiringTime,
                         short type) {
        this.id = id;
        verifyCode = verify_code;
        this.loginType = type;
    }

    public UserOAuthData(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public UserOAuthData(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        } else {
            // optLong returns 0 for a missing or non-numeric value, so a 0 from userid falls back
            // to u_id; for {"u_id":42} id ends as 42.
            id = jsonObj.optLong("userid");
            if (id == 0) {
                id = jsonObj.optLong("u_id");
            }
            // optString gives an empty string for a missing key, so verifyCode, sessionId and type
            // are non-null after parsing. verification and action stay null when their objects are
            // absent.
            verifyCode = jsonObj.optString("verify_code");
            showVerification = jsonObj.optInt("show_verification");
            JSONObject ver = jsonObj.optJSONObject("verification");
            if (ver != null) {
                verification = new UserVerification(ver);
            }
            code = jsonObj.optInt("code");
            JSONObject actionOBj = jsonObj.optJSONObject("action");
            if (actionOBj != null) {
                action = new SuperfanActionBean(actionOBj);
            }
            sessionId = jsonObj.optString("sid");
            type = jsonObj.optString("type");
        }
        return this;
    }

}
