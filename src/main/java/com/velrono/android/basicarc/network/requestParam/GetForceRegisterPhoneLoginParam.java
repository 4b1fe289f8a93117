package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login with phone number and SMS code (sent in the POST form).
 */
public class GetForceRegisterPhoneLoginParam extends AbstractRequestParams {

    private String phoneNum;
    private String passCode;
    private long time;
    private String ref;

    public GetForceRegisterPhoneLoginParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle params = new Bundle();
        params.putString("mobile", phoneNum);
        params.putString("passcode", passCode);
        params.putString("t", String.valueOf(time));
        params.putString("ref", ref);
        return params;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
