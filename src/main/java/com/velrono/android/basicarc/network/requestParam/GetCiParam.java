package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Coupon-info request of the signed-in user.
 */
public class GetCiParam extends AbstractRequestParams {

    private String userid;
    private String verify_code;

    public GetCiParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userid", userid);
        params.put("verify_code", verify_code);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
