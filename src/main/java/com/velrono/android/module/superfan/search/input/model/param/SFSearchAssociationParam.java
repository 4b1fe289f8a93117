package com.velrono.android.module.superfan.search.input.model.param;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractJavaServerParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request of the superfan search suggestions for the typed keyword.
 */
public class SFSearchAssociationParam extends AbstractJavaServerParams {

    private String keyword;

    public SFSearchAssociationParam(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keyword", keyword);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
