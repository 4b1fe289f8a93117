package com.velrono.android.basicarc.util;

import android.util.Log;

/**
 * The app's log: debug and info lines only when VelronoConfig.isDebug, warnings and errors
 * always. The boolean forms force a line out whatever the build.
 */
public class VelronoLog {

    public static void d(String tag, String msg) {
        if (VelronoConfig.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (VelronoConfig.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean force) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void printException(Throwable e) {
        if (e != null) {
            Log.w("VelronoLog", Log.getStackTraceString(e));
        }
    }
}
