package com.velrono.android.module.webview.model.bean;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

/**
 * Data of the bridge's "customizeNavbar" call: the page's own title text for the title area.
 */
public class JsTitleBean extends JsonDataObject {
    private static final long serialVersionUID = 1L;

    private String title;

    public JsTitleBean(String content) throws HttpException {
        super(content);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject json) throws HttpException {
        title = json.optString("title", null);
        return this;
    }

    public String getTitle() {
        return title;
    }
}
