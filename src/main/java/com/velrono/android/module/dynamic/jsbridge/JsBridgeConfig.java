/*
 * Maps keys from a flat JSON object to path strings, each value prefixed by an optional directory.
 * loadWithPrefix sets the prefix first and then passes the data to initFromJsonString;
 * initFromJsonObject rebuilds the map from a parsed object, and the prefix stays in effect for
 * later parses.
 */
package com.velrono.android.module.dynamic.jsbridge;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * bridge js 的目录索引
 */
public class JsBridgeConfig extends JsonDataObject {
    private static final int INITIAL_CAPACITY = 7;

    private String pathPrefix = "";
    private HashMap<String, String> paths = new HashMap<>(INITIAL_CAPACITY);

    boolean loadWithPrefix(String pathPrefix, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                if (TextUtils.isEmpty(pathPrefix)) {
                    this.pathPrefix = "";
                } else {
                    // A non-empty prefix gets a trailing separator: prefix "mods" with value
                    // "a/x.js" stores "mods/a/x.js".
                    this.pathPrefix = pathPrefix + File.separator;
                }

                initFromJsonString(data);
                // True even when parsing yields no entries; only an HttpException or empty data
                // give false.
                return true;
            } catch (HttpException e) {
                return false;
            }
        }
        return false;
    }

    boolean load(String data) {
        return loadWithPrefix("", data);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject json) throws HttpException {
        if (json == null) {
            return null;
        }

        // Earlier entries are dropped, so each load replaces the whole map; empty keys are
        // skipped, and optString turns non-string values into text.
        paths.clear();

        final Iterator<String> ite = json.keys();
        if (ite != null) {
            while (ite.hasNext()) {
                final String key = ite.next();
                if (!TextUtils.isEmpty(key)) {
                    putPath(key, pathPrefix + json.optString(key));
                }
            }
        }
        return this;
    }

    public String getPath(String key) {
        return paths.get(key);
    }

    public void putPath(String key, String path) {
        paths.put(key, path);
    }

    public void clear() {
        paths.clear();
    }

}
