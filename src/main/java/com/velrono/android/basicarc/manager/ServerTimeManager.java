package com.velrono.android.basicarc.manager;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.basicarc.network.http.FLNTPTime;
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.util.VelronoConfig;

import org.json.JSONObject;

/**
 * Keeps the difference between the server's clock and the device's
 * ({@link VelronoApplication#serverNativeTimeDiff} in seconds, ...Ms in milliseconds), which
 * count-downs and validity checks add to the device time. The server's time comes from its time
 * endpoint, or else from NTP.
 */
public class ServerTimeManager {

    private static final String API_SYSTEM_TIME = VelronoConfig.VELRONO_MAPI_API_ROOT + "/app/v1/systemtime.htm";

    private static ServerTimeManager sInstance;

    private ServerTimeManager() {
    }

    public static synchronized ServerTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServerTimeManager();
        }
        return sInstance;
    }

    /** Fetches the server time in the background and updates the difference. */
    public void syncServerTime(final Context context) {
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                long before = System.currentTimeMillis();
                long serverMs = fromServer(context);
                if (serverMs <= 0) {
                    serverMs = fromNtp();
                }
                if (serverMs > 0) {
                    // Halfway through the request is the best guess of when the server answered.
                    long local = (before + System.currentTimeMillis()) / 2;
                    VelronoApplication.serverNativeTimeDiffMs = serverMs - local;
                    VelronoApplication.serverNativeTimeDiff = serverMs / 1000 - local / 1000;
                }
            }
        });
    }

    private long fromServer(Context context) {
        try {
            VelronoMsg msg = VelronoApi.getInstance(context).request(context, API_SYSTEM_TIME, null, false);
            if (msg != null && msg.statuscode == 1 && msg.data != null) {
                JSONObject data = new JSONObject(msg.data);
                long ms = data.optLong("ms");
                if (ms <= 0) {
                    ms = data.optLong("systemTime", data.optLong("time")) * 1000;
                }
                return ms;
            }
        } catch (Exception e) {
            VelronoLog.w("ServerTimeManager", "server time failed: " + e.getMessage());
        }
        return 0;
    }

    private long fromNtp() {
        try {
            JSONObject o = new JSONObject(FLNTPTime.GetNTPResult());
            if ("1".equals(o.optString("status"))) {
                return o.getJSONObject("data").optLong("systemTime");
            }
        } catch (Exception e) {
            VelronoLog.w("ServerTimeManager", "ntp time failed: " + e.getMessage());
        }
        return 0;
    }
}
