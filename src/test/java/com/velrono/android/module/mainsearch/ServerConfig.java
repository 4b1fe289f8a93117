package com.velrono.android.module.mainsearch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.resource.model.provider.task.GetResourceTask2;

import org.robolectric.RuntimeEnvironment;

/**
 * Test setup: the resource configuration from the stand-in server, fetched as the launch does,
 * once the app's own start thread (which applies the bundled copy) has ended.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static void load() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(VelronoApplication.class.getName())) {
                thread.join(10000);
            }
        }
        new GetResourceTask2(RuntimeEnvironment.getApplication(), null).execute2();
        long end = System.currentTimeMillis() + 20000;
        while (TextUtils.isEmpty(VelronoApplication.configResource.getTaobao().getSearch_url())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
