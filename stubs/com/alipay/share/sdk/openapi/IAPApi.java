// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

/** Stand-in: the link to the Alipay app. */
public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    int getZFBVersionCode();

    boolean sendReq(SendMessageToZFB.Req req);
}
