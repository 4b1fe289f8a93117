/*
 * Builds the signature and the encrypted payload for a map of request values: signWithMD5 digests
 * a sorted, truncated, salted concatenation, and encrypt DES-encodes the map's JSON. Both return
 * null when the work inside their try block throws.
 */
package com.velrono.android.module.webview.util;

import com.velrono.android.basicarc.util.DES;
import com.velrono.android.module.dynamic.DigestUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class UploadAddressBookUtils {
    private static final String ENCRYPT_KEY = "YOUR_DES_KEY";
    private static final String MD5KEY = "YOUR_MD5_SALT";


    public static String signWithMD5(Map<String, Object> map) {
        String result;

        try {
            StringBuilder builder = new StringBuilder();
            // Keys are sorted so the signature does not depend on map order, and null values are
            // left out; for {b=2, a=1, c=null} the text is a1b2, to which the salt is appended.
            List<String> keys = new ArrayList(map.keySet());
            Collections.sort(keys);
            for (String k : keys) {
                if (map.get(k) != null) {
                    builder.append(k).append(map.get(k));
                }
            }
            // Truncation happens before the salt is added, so the salt is always kept in full.
            if (builder.length() > 120) { // 只需要对前120个字符中的关键字做签名
                builder = new StringBuilder(builder.substring(0, 120));
            }
            builder.append(MD5KEY);
            result = DigestUtil.digest(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String encrypt(Map<String, Object> map) {
        String result;
        Gson gson = new Gson();
        String jsonStr = NBSGsonInstrumentation.toJson(gson, map);
        try {
            result = DES.encode(ENCRYPT_KEY, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


}
