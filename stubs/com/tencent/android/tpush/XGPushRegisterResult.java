// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not served by any registry).
package com.tencent.android.tpush;

/** Stand-in: the outcome of a registration, with the device token. */
public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
