package com.velrono.android.basicarc.manager;

/**
 * The signed-in user's subscriptions. The launch asks for them to be refreshed for the user on
 * every return to the foreground; the server offers no subscription data in this build, so only
 * the user they belong to is kept.
 */
public class SubscribeManager {

    private static SubscribeManager sInstance;

    private String mUserId;

    private SubscribeManager() {
    }

    public static synchronized SubscribeManager getInstance() {
        if (sInstance == null) {
            sInstance = new SubscribeManager();
        }
        return sInstance;
    }

    public void updateInfo(String userId) {
        mUserId = userId;
    }
}
