// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): its logger.
package com.lzy.okgo.utils;

import android.util.Log;

/** Stand-in: writes okgo's warnings to the Android log. */
public final class OkLogger {
    private static final String TAG = "OkGo";

    private OkLogger() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
