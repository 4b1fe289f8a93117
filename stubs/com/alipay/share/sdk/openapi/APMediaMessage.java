// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in: a message to Alipay: title, description, thumbnail and its media object. */
public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Stand-in: what a message carries. */
    public interface IMediaObject {
    }

    /** Keeps the thumbnail as JPEG bytes, so the bitmap may be recycled afterwards. */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
