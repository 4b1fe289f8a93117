package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS code to the phone (step and position of the flow).
 */
public class GetForceRegisterSendVerifyCode2PhoneParam extends AbstractRequestParams {

    private String phone;
    private long time;
    private int position;
    private int step;
    private String ref;

    public GetForceRegisterSendVerifyCode2PhoneParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", phone);
        params.put("t", String.valueOf(time));
        params.put("pos", String.valueOf(position));
        params.put("step", String.valueOf(step));
        params.put("ref", ref);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
