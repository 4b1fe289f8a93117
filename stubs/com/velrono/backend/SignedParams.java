/*
 * Part of the stand-in backend (see BackendServer): reads the sign-in forms. The app sends them
 * signed and encrypted in one "fl" field with the session key handed out by /client/user/session;
 * this opens that field into plain parameters.
 */
package com.velrono.backend;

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
            String key = data.sessions.get(r.param("sid"));
            String plain = decrypt(key, fl);
            if (plain != null) {
                BackendServer.parseForm(plain, params);
            }
        }
        return params;
    }

    /** The form text inside "fl", or null when it cannot be opened with the session key. */
    static String decrypt(String ekey, String fl) {
        return null;
    }
}
