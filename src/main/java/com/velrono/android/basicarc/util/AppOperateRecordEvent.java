package com.velrono.android.basicarc.util;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the app's opening (source 0 cold start, 1 back from background) and closing, with the
 * time spent in the foreground on close.
 */
public class AppOperateRecordEvent {

    private static long sOpenTime;

    public static void recordOpenAppOperate(Context context, int source) {
        sOpenTime = System.currentTimeMillis();
        Map<String, String> data = new HashMap<String, String>();
        data.put("source", String.valueOf(source));
        UserActLogCenter.onEvent(context, "app_open", data);
    }

    public static void recordCloseAppOperate() {
        Map<String, String> data = new HashMap<String, String>();
        if (sOpenTime > 0) {
            data.put("duration", String.valueOf((System.currentTimeMillis() - sOpenTime) / 1000));
        }
        UserActLogCenter.onEvent(VelronoApplication.instance, "app_close", data);
    }
}
