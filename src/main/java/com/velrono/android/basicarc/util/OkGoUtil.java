package com.velrono.android.basicarc.util;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.velrono.android.basicarc.network.http.NetworkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up OkGo (used for file downloads) with the application and a client with 30 s timeouts,
 * whose requests go where NetworkUtils.toRequestUrl points them.
 */
public class OkGoUtil {

    public static void init(Application application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(NetworkUtils.toRequestUrl(chain.request().url().toString())).build()))
                .build();
        OkGo.getInstance().init(application).setOkHttpClient(client);
    }
}
