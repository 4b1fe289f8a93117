package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Short-link request of a push message's sid.
 */
public class ShortlinkParam extends AbstractJavaServerParams {

    private String sid;

    public ShortlinkParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("sid", sid);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
