package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fast registration with phone number, SMS code and optional password (sent in the POST form).
 */
public class GetForceRegisterPhoneRegParam extends AbstractRequestParams {

    private String phoneNum;
    private String passCode;
    private String password;
    private String npw;
    private long time;
    private String ref;

    public GetForceRegisterPhoneRegParam(Context context) {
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
        params.putString("password", password);
        params.putString("npw", npw);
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNpw(String npw) {
        this.npw = npw;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
