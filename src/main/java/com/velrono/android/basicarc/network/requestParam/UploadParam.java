package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Upload of an encoded file (crash report) to the URL dispatch gave: time and type in the query,
 * the encoded content as the POST body.
 */
public class UploadParam extends AbstractJavaServerParams {

    public String t;
    public String url;
    public int type;
    public String body;

    public UploadParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("t", t);
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle params = new Bundle();
        if (body != null) {
            params.putString(IS_POST_BODY, body);
        }
        return params;
    }
}
