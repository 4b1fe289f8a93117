// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

/** Stand-in: a local image in an Alipay message. */
public class APImageObject implements APMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
