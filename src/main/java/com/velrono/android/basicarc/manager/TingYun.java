package com.velrono.android.basicarc.manager;

import android.text.TextUtils;

import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

/**
 * Starts the TingYun performance agent once the device has an id. The agent is an outside
 * service: in this build its trace calls do nothing, so starting only marks it as running.
 */
public class TingYun {

    /** Start-up of the agent. */
    public static class TingYunHelper {

        private static boolean sStarted;

        /** Starts the agent now if the device id is already known; else LaunchManager starts it. */
        public static void tryToStart() {
            if (!TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())) {
                start();
            }
        }

        public static synchronized void start() {
            if (!sStarted) {
                sStarted = true;
                VelronoLog.d("TingYun", "agent started");
            }
        }
    }
}
