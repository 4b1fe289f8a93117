/*
 * Builds the GET query for the association request from keyword and sourceid, which the setters
 * fill before the request is made; this request has no POST body.
 */
package com.velrono.android.module.mainsearch.input.bean;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetAssociationParam extends AbstractPhpServerParams {

    private String keyword;
    private String sourceid;

    public GetAssociationParam(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> createGetRequestBundle() {
        // The LinkedHashMap keeps keyword ahead of sourceid, and any field left unset goes in as a
        // null value.
        Map<String, String> bundle = new LinkedHashMap<>();
        bundle.put("keyword", keyword);
        bundle.put("sourceid", sourceid);
        return bundle;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

}
