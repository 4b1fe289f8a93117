package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The common response envelope {"status": 1, "info": "...", "data": ...}: status 1 is success,
 * data is kept as its JSON text. Every parsed response is shown to the registered global
 * listeners.
 */
public class CommonResponseStruct2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Sees every parsed response, e.g. to react to a status that concerns the whole app. */
    public interface GlobalListener {
        void onResponse(CommonResponseStruct2 response);
    }

    private static final List<GlobalListener> sListeners = new ArrayList<GlobalListener>();

    private int status;
    private int code;
    private String info;
    private String data;

    /** Malformed or empty text throws HttpException(MSG_DATA_FORMAT_ERROR). */
    public CommonResponseStruct2(String json) throws HttpException {
        try {
            Object value = json == null ? null : new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
            }
            JSONObject obj = (JSONObject) value;
            status = obj.optInt("status");
            code = obj.optInt("code");
            info = obj.optString("info");
            Object d = obj.opt("data");
            data = d == null || d == JSONObject.NULL ? null : d.toString();
        } catch (JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        notifyListeners(this);
    }

    /**
     * Installs the app's global listener once: it logs failed responses with their status and
     * info.
     */
    public static synchronized void registerGlobalListeners() {
        if (!sListeners.isEmpty()) {
            return;
        }
        sListeners.add(new GlobalListener() {
            @Override
            public void onResponse(CommonResponseStruct2 response) {
                if (!response.isSuccessful()) {
                    android.util.Log.w("CommonResponse", "status " + response.status + ": " + response.info);
                }
            }
        });
    }

    private static void notifyListeners(CommonResponseStruct2 response) {
        List<GlobalListener> copy;
        synchronized (CommonResponseStruct2.class) {
            copy = new ArrayList<GlobalListener>(sListeners);
        }
        for (GlobalListener l : copy) {
            l.onResponse(response);
        }
    }

    public boolean isSuccessful() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        return data;
    }
}
