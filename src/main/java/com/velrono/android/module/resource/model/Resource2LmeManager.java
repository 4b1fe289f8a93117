package com.velrono.android.module.resource.model;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.io.VelronoPerference;

import java.util.HashMap;
import java.util.Map;

/**
 * Conditional fetch of the business resource: sends the Last-Modified and ETag of the last answer
 * and keeps the new ones, so an unchanged resource (304) comes back as null content.
 */
public class Resource2LmeManager {

    private static final String KEY_LAST_MODIFY = "resource_last_modify";
    private static final String KEY_ETAG = "resource_etag";

    private static Resource2LmeManager sInstance;

    public static synchronized Resource2LmeManager getInstance() {
        if (sInstance == null) {
            sInstance = new Resource2LmeManager();
        }
        return sInstance;
    }

    /**
     * The conditional headers of the feature's last answer (feature null = the whole resource).
     */
    public Map<String, String> buildResourcesRequestHeader(String feature) {
        Map<String, String> header = new HashMap<String, String>();
        String suffix = feature == null ? "" : "_" + feature;
        String lastModify = VelronoPerference.getString(VelronoApplication.instance, KEY_LAST_MODIFY + suffix, null);
        String etag = VelronoPerference.getString(VelronoApplication.instance, KEY_ETAG + suffix, null);
        if (!TextUtils.isEmpty(lastModify)) {
            header.put(VelronoHttpEngine.REQ_HEAD_LAST_MODIFY, lastModify);
        }
        if (!TextUtils.isEmpty(etag)) {
            header.put(VelronoHttpEngine.REQ_HEAD_ETAG, etag);
        }
        return header;
    }

    /**
     * The answer's text, or null when there is none or it is unchanged; a new answer's
     * Last-Modified and ETag are kept for the next request.
     */
    public String getResourceResponseContent(ResponseWrapper response) {
        if (response == null || response.getStatusCode() == 304) {
            return null;
        }
        String content = response.getContent();
        if (!TextUtils.isEmpty(content)) {
            String lastModify = response.getHeader(VelronoHttpEngine.RESP_HEAD_LAST_MODIFY);
            String etag = response.getHeader(VelronoHttpEngine.RESP_HEAD_ETAG);
            if (lastModify != null) {
                VelronoPerference.saveString(VelronoApplication.instance, KEY_LAST_MODIFY, lastModify);
            }
            if (etag != null) {
                VelronoPerference.saveString(VelronoApplication.instance, KEY_ETAG, etag);
            }
        }
        return content;
    }
}
