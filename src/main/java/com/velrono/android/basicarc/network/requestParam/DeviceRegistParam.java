package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device registration: device info, market id, jailbreak flag, channel extra and the encrypted hardware info (sent in the POST form).
 */
public class DeviceRegistParam extends AbstractRequestParams {

    private String info;
    private String mc;
    private String jailbreak;
    private String ext;
    private String hw_info;

    public DeviceRegistParam(Context context) {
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
        params.putString("info", info);
        params.putString("mc", mc);
        params.putString("jailbreak", jailbreak);
        params.putString("ext", ext);
        params.putString("hw_info", hw_info);
        return params;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setJailbreak(String jailbreak) {
        this.jailbreak = jailbreak;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHw_info(String hw_info) {
        this.hw_info = hw_info;
    }
}
