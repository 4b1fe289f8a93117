package com.velrono.android.module.superfan.model.provider.requestparam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractJavaServerParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request of the limited-time recommendation: the common params only.
 */
public class SfLimitRecParam extends AbstractJavaServerParams {

    public SfLimitRecParam(Context context) {
        super(context);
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
