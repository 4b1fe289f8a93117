/*
 * Part of the stand-in backend (see BackendServer): reads the sign-in forms. The app sends them
 * signed and encrypted in one "fl" field with the session key handed out by /client/user/session;
 * this opens that field into plain parameters (AES/ECB/PKCS5Padding, Base64, under the first 16
 * hex digits of MD5(ekey), the way LoginSignHelper seals it).
 */
package com.velrono.backend;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.velrono.backend.BackendServer.Request;

/**
 * Opens a sign-in form: plain parameters plus those inside "fl".
 */
class SignedParams {

    static Map<String, String> open(Request r, BackendData data) {
        Map<String, String> params = new LinkedHashMap<String, String>(r.params);
        String fl = r.params.get("fl");
        if (fl != null && fl.length() > 0) {
            String plain = decrypt(data.sessions.get(r.param("sid")), fl);
            if (plain == null) {
                // the session id may travel only inside the sealed form: try each open session
                for (String ekey : data.sessions.values()) {
                    plain = decrypt(ekey, fl);
                    if (plain != null) {
                        break;
                    }
                }
            }
            if (plain != null) {
                BackendServer.parseForm(plain, params);
            }
        }
        return params;
    }

    /** The form text inside "fl", or null when it cannot be opened with the session key. */
    static String decrypt(String ekey, String fl) {
        if (ekey == null) {
            return null;
        }
        try {
            String key = AppApi.md5(ekey).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(fl.trim())), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
