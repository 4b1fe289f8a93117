package com.velrono.android.base.general.logger;

import android.util.Log;

import com.velrono.android.base.general.config.AppConfig;

/**
 * Log of the base layer: debug lines only in a debug build, warnings and errors always.
 */
public class VelronoLog {

    public static void d(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
