/*
 * Parameters for a request that sends body as the POST payload under the body key. The query
 * carries t and type, plus an smg value derived from body, t and type. Callers set the public
 * fields directly before the request is built.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.DES;
import com.velrono.android.module.dynamic.MD5;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppVelronoPostParam extends AbstractJavaServerParams {
    public String t;
    public String type;
    public String body;
    public String smg;
    public String uid;
    public String devid;



    public AppVelronoPostParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("t", t);
        params.put("type", type);
        // smg is added only when both t and body are non-empty. Bodies over 100 characters are cut
        // to their first 50 plus last 50, so a 300-character body is hashed as bd= followed by 100
        // characters. A failure in the DES step is only printed, and the query then goes out
        // without smg.
        if (!TextUtils.isEmpty(t) && !TextUtils.isEmpty(body)){
            String bd = "bd=";
            if (body.length() <= 100){
                bd+=body;
            }else {
                bd += body.substring(0,50);
                bd += body.substring(body.length() - 50,body.length());
            }
            String s = MD5.shortlyPostHash(bd + "&t=" + t + "&type="+type);
            try {
                String desStr = DES.encode("e89f2f24",s.toUpperCase());
                params.put("smg",desStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle param = new Bundle();
        if (body != null) {
            param.putString(IS_POST_BODY, body);
        }
        return param;
    }
}
