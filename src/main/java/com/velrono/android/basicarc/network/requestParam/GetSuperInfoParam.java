package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * News request of a home entry: info URL, user and last visit.
 */
public class GetSuperInfoParam extends AbstractJavaServerParams {

    private String url;
    private String last_visit_time_type;
    private String uid;
    private String last_visit_api_time;

    public GetSuperInfoParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("last_visit_time_type", last_visit_time_type);
        params.put("uid", uid);
        params.put("last_visit_api_time", last_visit_api_time);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLast_visit_time_type(String last_visit_time_type) {
        this.last_visit_time_type = last_visit_time_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLast_visit_api_time(String last_visit_api_time) {
        this.last_visit_api_time = last_visit_api_time;
    }
}
