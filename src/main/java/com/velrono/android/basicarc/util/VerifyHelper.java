package com.velrono.android.basicarc.util;

/**
 * Captcha verification sent along with account requests.
 */
public class VerifyHelper {

    /**
     * The user's answer to a captcha; toString() is the "verify" request value "id:code".
     */
    public static class VerifyFeed {
        private final String id;
        private final String code;

        public VerifyFeed(String id, String code) {
            this.id = id;
            this.code = code;
        }

        @Override
        public String toString() {
            return id + ":" + code;
        }
    }
}
