package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * News (red point) request of a tab: its info URL and the last visit time.
 */
public class GetNewsInfoParams extends AbstractJavaServerParams {

    private String url;
    private String last_visit_api_time;

    public GetNewsInfoParams(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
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

    public void setLast_visit_api_time(String last_visit_api_time) {
        this.last_visit_api_time = last_visit_api_time;
    }
}
