package com.velrono.android.module.asynctask;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request params of the tasks here: the common params plus the pairs put in (query, or POST form
 * when post is set).
 */
class SimpleParam extends AbstractRequestParams {

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final boolean mPost;

    SimpleParam(Context context, String api, boolean post) {
        super(context);
        setApi(api);
        mPost = post;
    }

    SimpleParam put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        return mPost ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(mParams);
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle bundle = new Bundle();
        if (mPost) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
        }
        return bundle;
    }
}
