// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

/** Stand-in: a web page link in an Alipay message. */
public class APWebPageObject implements APMediaMessage.IMediaObject {
    public String webpageUrl;
}
