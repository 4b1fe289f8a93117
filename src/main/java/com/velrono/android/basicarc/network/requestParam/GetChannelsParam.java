package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Quick-entry (channels) request with the home page style last shown.
 */
public class GetChannelsParam extends AbstractRequestParams {

    /**
     * The abtest value last sent for the quick-entry API (set by AbTestManager).
     */
    public static String lastAbtest;

    private String hp;

    public GetChannelsParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(hp)) {
            params.put("hp", hp);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }
}
