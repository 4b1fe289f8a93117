// Stand-in for the Alipay share SDK (com.alipay.share.sdk, not served by any registry).
package com.alipay.share.sdk.openapi;

/** Stand-in: the request that sends a message to Alipay. */
public final class SendMessageToZFB {
    private SendMessageToZFB() {
    }

    /** Stand-in: a send request; scene 0 is a chat, 1 the timeline. */
    public static class Req {
        public String transaction;
        public APMediaMessage message;
        public int scene;
    }
}
