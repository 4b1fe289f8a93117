package com.velrono.browsercore;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Engine-neutral cookie sync: the platform's CookieManager flushes cookies to storage itself, so
 * sync() flushes it.
 */
public class CompactCookieSyncManager {
    private static CompactCookieSyncManager sInstance;

    private CompactCookieSyncManager() {
    }

    public static synchronized CompactCookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CompactCookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CompactCookieSyncManager getInstance() {
        return createInstance(null);
    }

    public void sync() {
        try {
            CookieManager.getInstance().flush();
        } catch (Throwable e) {
            // no web engine available
        }
    }
}
