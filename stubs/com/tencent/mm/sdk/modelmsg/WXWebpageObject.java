// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry).
package com.tencent.mm.sdk.modelmsg;

/** Stand-in: a web page link in a WeChat message. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
