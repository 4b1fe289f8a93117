/*
 * GET-only parameters whose only optional entry is size. The one-argument constructor leaves it
 * null, so the query then carries only the base class's common fields.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetSearchHotWordParam extends AbstractJavaServerParams {

    private String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public GetSearchHotWordParam(Context context) {
        this(context, null);
    }

    public GetSearchHotWordParam(Context context, String size) {
        super(context);
        this.size = size;
    }

    /**
     * Declared public, widening the protected hook, so callers can read the size-only map without
     * the common fields.
     */
    @Override
    public Map<String, String> createGetRequestBundle() {

        Map<String, String> params = new LinkedHashMap<String, String>();

        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }

        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

}
