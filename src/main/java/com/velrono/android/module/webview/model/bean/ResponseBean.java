package com.velrono.android.module.webview.model.bean;

import com.velrono.android.module.webview.module.jsbridge.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Answer of a bridge handler, passed to the page's callback as
 * {"code":..., "msg":..., "cd":..., "data":{...}}. A disabled answer is not sent (the handler
 * answers later by itself); a code never set reads Integer.MIN_VALUE.
 */
public class ResponseBean {
    private int code = Integer.MIN_VALUE;
    private String msg;
    private String cd;
    private boolean enabled = true;
    private final JSONObject data = new JSONObject();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == ResponseCode.CODE_RESPONSE_SUCCESS;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
    }

    /**
     * Copies every entry of the object into the answer's data.
     */
    public void addData(JSONObject object) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addData(key, object.opt(key));
        }
    }

    public JSONObject getData() {
        return data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            json.put("cd", cd == null ? "" : cd);
            json.put("data", data);
        } catch (JSONException e) {
            // values are plain
        }
        return json.toString();
    }
}
