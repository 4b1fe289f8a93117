package com.velrono.android.module.webview.model.bean;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the bridge's "register" call: {"modules":["reloadWebView", ...]}, the handler modules
 * a page wants.
 */
public class RegisterBean extends JsonDataObject {
    private static final long serialVersionUID = 1L;

    private List<String> modulesList;

    public RegisterBean(String content) throws HttpException {
        super(content);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject json) throws HttpException {
        JSONArray array = json.optJSONArray("modules");
        if (array != null) {
            modulesList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i, null);
                if (name != null) {
                    modulesList.add(name);
                }
            }
        }
        return this;
    }

    public List<String> getModulesList() {
        return modulesList;
    }
}
