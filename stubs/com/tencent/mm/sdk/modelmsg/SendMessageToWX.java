// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry).
package com.tencent.mm.sdk.modelmsg;

/** Stand-in: the request that sends a message to WeChat. */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    /** Stand-in: a send request; scene says chat or timeline. */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
