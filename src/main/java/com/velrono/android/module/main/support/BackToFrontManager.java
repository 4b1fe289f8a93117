package com.velrono.android.module.main.support;

/**
 * Remembers when the app last came back to the foreground, so that a screen can tell whether
 * that happened since its own last update.
 */
public class BackToFrontManager {

    private static BackToFrontManager sInstance;
    private long mUpdateTime;

    public static synchronized BackToFrontManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackToFrontManager();
        }
        return sInstance;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /** True when the app returned to the foreground after lastUpdateTime. */
    public boolean hasChangeDateTime(long lastUpdateTime) {
        return mUpdateTime > lastUpdateTime;
    }
}
