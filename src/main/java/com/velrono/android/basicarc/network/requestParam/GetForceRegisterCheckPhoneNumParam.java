package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.util.VerifyHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks whether a phone number has an account, with the verification answer when one was asked.
 */
public class GetForceRegisterCheckPhoneNumParam extends AbstractRequestParams {

    private String phoneNum;
    private long time;
    private String ref;
    private VerifyHelper.VerifyFeed verifyFeed;

    public GetForceRegisterCheckPhoneNumParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", phoneNum);
        params.put("t", String.valueOf(time));
        params.put("ref", ref);
        if (verifyFeed != null) {
            params.put("verify", verifyFeed.toString());
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setVerifyFeed(VerifyHelper.VerifyFeed verifyFeed) {
        this.verifyFeed = verifyFeed;
    }
}
