package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * Result of a (forced) register or login: the auth data and the welcome page to show.
 */
public class RegisterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private UserOAuthData result;
    private String welcomPage;
    private boolean showWelcom;

    public RegisterBean() {
    }

    /** Reads {"success":..,"welcomePage":..,"showWelcomePage":..,"result":{auth data}}. */
    public RegisterBean(String json) throws HttpException {
        try {
            JSONObject obj = new JSONObject(json);
            success = obj.optBoolean("success", obj.optInt("status") == 1);
            welcomPage = obj.optString("welcomePage", null);
            showWelcom = obj.optBoolean("showWelcomePage");
            JSONObject res = obj.optJSONObject("result");
            if (res != null) {
                result = new UserOAuthData(res);
            }
        } catch (org.json.JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public UserOAuthData getResult() {
        return result;
    }

    public void setResult(UserOAuthData result) {
        this.result = result;
    }

    public String getWelcomPage() {
        return welcomPage;
    }

    public void setWelcomPage(String welcomPage) {
        this.welcomPage = welcomPage;
    }

    public boolean isShowWelcom() {
        return showWelcom;
    }

    public void setShowWelcom(boolean showWelcom) {
        this.showWelcom = showWelcom;
    }
}
