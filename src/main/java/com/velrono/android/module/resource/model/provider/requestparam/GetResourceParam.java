package com.velrono.android.module.resource.model.provider.requestparam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request of the app's resource configuration: the config items wanted ("keys", comma separated).
 */
public class GetResourceParam extends AbstractRequestParams {

    /**
     * The abtest value last sent for the resource API (set by AbTestManager).
     */
    public static String lastAbtest;

    private String keys;

    public GetResourceParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keys", keys);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
