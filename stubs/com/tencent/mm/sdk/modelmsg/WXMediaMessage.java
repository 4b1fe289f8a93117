// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry).
package com.tencent.mm.sdk.modelmsg;

/** Stand-in: a message to WeChat: title, description and its media object. */
public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** Stand-in: what a message carries. */
    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
