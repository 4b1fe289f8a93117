// Stand-in for the Taobao TOP Android client (com.taobao.top.android, not served by any registry).
package com.taobao.top.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: a registered TOP (Taobao open platform) app key; the app registers keys and calls nothing else. */
public class TopAndroidClient {
    private static final Map<String, TopAndroidClient> CLIENTS = new HashMap<String, TopAndroidClient>();

    private final String appKey;
    private final String appSecret;
    private final String redirectUri;

    private TopAndroidClient(String appKey, String appSecret, String redirectUri) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
    }

    /** Registers (or replaces) the client for {@code appKey}. */
    public static synchronized TopAndroidClient registerAndroidClient(Context context, String appKey,
                                                                     String appSecret, String redirectUri) {
        TopAndroidClient client = new TopAndroidClient(appKey, appSecret, redirectUri);
        CLIENTS.put(appKey, client);
        return client;
    }
}
