package com.velrono.android.module.webview.model.bean;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

/**
 * One call from a page through FLJSBridgeHandler.send: {"action":..., "data":{...} or text,
 * "cb": the page's callback function, "cd": data handed back to it}. getData gives the data as
 * JSON text.
 */
public class JsRequestBean extends JsonDataObject {
    private static final long serialVersionUID = 1L;

    private String action;
    private String data;
    private String cb;
    private String cd;

    public JsRequestBean() {
    }

    public JsRequestBean(String content) throws HttpException {
        super(content);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject json) throws HttpException {
        if (json == null) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        action = json.optString("action", null);
        Object value = json.opt("data");
        data = value == null || value == JSONObject.NULL ? null : value.toString();
        cb = json.optString("cb", null);
        cd = json.optString("cd", null);
        return this;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }
}
