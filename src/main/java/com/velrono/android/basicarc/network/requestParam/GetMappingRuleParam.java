package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Link-mapping rules request: channel, cached rules version and user.
 */
public class GetMappingRuleParam extends AbstractRequestParams {

    /**
     * The abtest value last sent for this API (set by AbTestManager).
     */
    public static String lastAbtest;

    private String chnid;
    private String ifanlicv;
    private String uid;

    public GetMappingRuleParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("chnid", chnid);
        params.put("ifanlicv", ifanlicv);
        params.put("uid", uid);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setChnid(String chnid) {
        this.chnid = chnid;
    }

    public void setIfanlicv(String ifanlicv) {
        this.ifanlicv = ifanlicv;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
