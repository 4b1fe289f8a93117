package com.velrono.android.basicarc.util;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up OkGo (used for file downloads) with the application and a client with 30 s timeouts.
 */
public class OkGoUtil {

    public static void init(Application application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        OkGo.getInstance().init(application).setOkHttpClient(client);
    }
}
