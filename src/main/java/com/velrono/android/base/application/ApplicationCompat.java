package com.velrono.android.base.application;

import android.app.Application;

/**
 * Registers and unregisters the app's activity lifecycle callbacks on the Application.
 */
public class ApplicationCompat {

    public static void registerActivityLifecycleCallbacks(Application app,
            FLActivityLifecycleCallbacks callbacks) {
        if (app != null && callbacks != null) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(Application app,
            FLActivityLifecycleCallbacks callbacks) {
        if (app != null && callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
