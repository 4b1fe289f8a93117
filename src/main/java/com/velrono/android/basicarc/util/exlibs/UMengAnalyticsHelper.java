package com.velrono.android.basicarc.util.exlibs;

import android.content.Context;

import com.velrono.android.basicarc.util.VelronoLog;

/**
 * Stand-in for the Umeng analytics service (an outside service that is not rebuilt): page
 * resume/pause, error reports and process kill are only written to the log.
 */
public class UMengAnalyticsHelper {

    private static final String TAG = "UMengAnalytics";

    public static void onResume(Context context) {
        VelronoLog.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        VelronoLog.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        VelronoLog.w(TAG, "error report: " + error);
    }

    public static void onKillProcess(Context context) {
        VelronoLog.d(TAG, "kill process");
    }
}
