package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.ActionLog;
import com.velrono.android.basicarc.model.bean.actionlog.EventParam;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.UploadParam;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.module.projectmode.useract.MyWindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user-action log: every {@link #onEvent} is queued with its time and parameters, and
 * {@link #startUploadUserActLog} sends the queued events to the access-log endpoint.
 */
public class UserActLogCenter {

    private static final String TAG = "UserActLogCenter";
    /** Oldest events are dropped beyond this many. */
    private static final int MAX_QUEUED = 500;

    private static UserActLogCenter sInstance;
    private static final List<JSONObject> sQueue = new ArrayList<JSONObject>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mUploading;

    private UserActLogCenter(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UserActLogCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserActLogCenter(context);
        }
        return sInstance;
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null);
    }

    /** An event with one label. */
    public static void onEvent(Context context, String eventId, String label) {
        JSONObject params = new JSONObject();
        put(params, "label", label);
        record(eventId, params);
    }

    /** An event with one named value, e.g. ("home99_cat", "pop", name). */
    public static void onEvent(Context context, String eventId, String key, String value) {
        JSONObject params = new JSONObject();
        put(params, key, value);
        record(eventId, params);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> data) {
        JSONObject params = new JSONObject();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                put(params, e.getKey(), e.getValue());
            }
        }
        record(eventId, params);
    }

    public static void onEvent(Context context, EventParam param) {
        if (param == null) {
            return;
        }
        onEvent(context, param.getEventId(), param.getEventMap());
    }

    private static void put(JSONObject o, String key, String value) {
        if (key == null) {
            return;
        }
        try {
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
        }
    }

    private static void record(String eventId, JSONObject params) {
        if (eventId == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventId);
            event.put("ts", System.currentTimeMillis());
            if (params != null && params.length() > 0) {
                event.put("params", params);
            }
        } catch (JSONException e) {
            return;
        }
        synchronized (sQueue) {
            sQueue.add(event);
            while (sQueue.size() > MAX_QUEUED) {
                sQueue.remove(0);
            }
        }
        VelronoLog.d(TAG, event.toString());
        if (MyWindowManager.isWindowShowing()) {
            // the project mode's action-log window lists each event as it is logged
            final ActionLog log = new ActionLog();
            log.setName(eventId);
            log.setParams(params == null ? null : params.toString());
            log.setTime(event.optLong("ts"));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.updateData(log);
                }
            });
        }
    }

    /**
     * Sends the queued events in the background; the callback, if any, hears start, then success
     * or error, then end, on the main thread. Sent events leave the queue; on failure they stay.
     *
     * @param what why the upload runs (10: the launch's periodic upload)
     */
    public void startUploadUserActLog(final int what, final AbstractController.IAdapter<Void> callback) {
        final List<JSONObject> batch;
        synchronized (sQueue) {
            if (mUploading) {
                batch = null;
            } else {
                batch = new ArrayList<JSONObject>(sQueue);
                mUploading = !batch.isEmpty();
            }
        }
        if (callback != null) {
            callback.requestStart();
        }
        if (batch == null || batch.isEmpty()) {
            if (callback != null) {
                callback.requestSuccess(null);
                callback.requestEnd();
            }
            return;
        }
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String error = null;
                try {
                    JSONArray events = new JSONArray();
                    for (JSONObject o : batch) {
                        events.put(o);
                    }
                    JSONObject body = new JSONObject();
                    body.put("what", what);
                    body.put("events", events);
                    UploadParam param = new UploadParam(mContext);
                    param.t = String.valueOf(VelronoUtils.getCurrentTimeSeconds());
                    param.url = VelronoConfig.API_SEND_ACCESS_LOG;
                    param.setApi(VelronoConfig.API_SEND_ACCESS_LOG);
                    param.type = 1;
                    param.body = body.toString();
                    ok = VelronoApi.getInstance(mContext).upload(param);
                } catch (HttpException e) {
                    error = e.getMessage();
                } catch (JSONException e) {
                    error = e.getMessage();
                }
                synchronized (sQueue) {
                    if (ok) {
                        sQueue.removeAll(batch);
                    }
                    mUploading = false;
                }
                if (ok) {
                    VelronoPerference.saveLong(mContext, "TYPE_INTERFACE_ACTLOG",
                            VelronoUtils.getCurrentTimeSeconds());
                }
                final boolean success = ok;
                final String message = error == null ? "upload failed" : error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (success) {
                                callback.requestSuccess(null);
                            } else {
                                callback.requestError(-1, message);
                            }
                            callback.requestEnd();
                        }
                    }
                });
            }
        });
    }
}
