package com.velrono.android.module.webview.model.bean;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

/**
 * A bridge call's data object read by function name, e.g. {"pageUUID":"..."}.
 */
public class JsCallbackBean extends JsonDataObject {
    private static final long serialVersionUID = 1L;

    private JSONObject json;

    public JsCallbackBean(String content) throws HttpException {
        super(content);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject json) throws HttpException {
        this.json = json;
        return this;
    }

    /**
     * The value under the name as text, or null when absent.
     */
    public String getDataByFunctionName(String name) {
        if (json == null || name == null || !json.has(name) || json.isNull(name)) {
            return null;
        }
        return json.optString(name);
    }
}
