package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uses a superfan free-order code on a product for the user.
 */
public class SuperfanQcodeUseParam extends AbstractJavaServerParams {

    public String uid;
    public String pid;
    public String t;

    public SuperfanQcodeUseParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", uid);
        params.put("pid", pid);
        params.put("t", t);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
