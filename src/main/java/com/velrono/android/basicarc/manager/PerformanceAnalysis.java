package com.velrono.android.basicarc.manager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.system.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up timing: milestones of the launch (splash, quick entries, first screen) go to the
 * user-action log as "performance" events, with their time since the app was launched.
 */
public class PerformanceAnalysis {

    /** Milliseconds since the app was launched, or 0 before the launch time is known. */
    public static long getAppDurationTime() {
        long launch = AppDataCenter.shareDataCenter().getAppStatus().getLaunhTime();
        return launch <= 0 ? 0 : System.currentTimeMillis() - launch;
    }

    /**
     * Records a milestone.
     *
     * @param name      the milestone
     * @param duration  how long a step took, if it is a step (e.g. "app_launching"); else null
     * @param timePoint when it happened, in ms since launch, if it is a point; else null
     */
    public static void onEvent(String name, Long duration, Long timePoint) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("name", name);
        if (duration != null) {
            data.put("duration", String.valueOf(duration));
        }
        if (timePoint != null) {
            data.put("time", String.valueOf(timePoint));
        }
        UserActLogCenter.onEvent(VelronoApplication.instance, "performance", data);
    }
}
