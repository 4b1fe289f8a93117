package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * Base of the search-server requests: the common query params of AbstractRequestParams, with
 * params that have no value left out.
 */
public abstract class AbstractPhpServerParams extends AbstractRequestParams {

    public AbstractPhpServerParams(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getNetRequestGetBundle() {
        Map<String, String> params = super.getNetRequestGetBundle();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next().getValue())) {
                it.remove();
            }
        }
        return params;
    }
}
