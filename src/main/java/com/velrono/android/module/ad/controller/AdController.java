package com.velrono.android.module.ad.controller;

import android.text.TextUtils;

import com.velrono.android.module.ad.model.bean.AdCallBacks;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the tracking requests of one ad: its display urls on onDisplay, its click urls on onClick.
 * Each url is requested once per call on a background thread; failures are ignored.
 */
public class AdController {

    private final AdCallBacks mCallBacks;
    private final String mId;

    public AdController(AdCallBacks callBacks, String id) {
        mCallBacks = callBacks;
        mId = id;
    }

    public void onDisplay() {
        if (mCallBacks != null) {
            send(mCallBacks.getDisplay());
        }
    }

    public void onClick() {
        if (mCallBacks != null) {
            send(mCallBacks.getClick());
        }
    }

    public String getId() {
        return mId;
    }

    private static void send(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.getResponseCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        }, "ad-tracking").start();
    }
}
