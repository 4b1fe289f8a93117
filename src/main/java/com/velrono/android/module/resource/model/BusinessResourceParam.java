package com.velrono.android.module.resource.model;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request of the business (dynamic) resource: the common params only.
 */
public class BusinessResourceParam extends AbstractRequestParams {

    public BusinessResourceParam(Context context) {
        super(context);
        setApi("http://gateway.example/app/v1/resource/bussiness.htm");
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        return new LinkedHashMap<String, String>();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
