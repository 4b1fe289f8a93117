// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

import android.content.Context;

/**
 * Stand-in: makes the link to the Alipay app. Alipay is not on the device the stand-in serves:
 * it reports the app as not installed (version 0), and a send fails.
 */
public final class APAPIFactory {
    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public int getZFBVersionCode() {
                return 0;
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }
        };
    }
}
