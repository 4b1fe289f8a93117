package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity request of one position.
 */
public class GetActivityParam extends AbstractJavaServerParams {

    private String pos;

    public GetActivityParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("pos", pos);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
