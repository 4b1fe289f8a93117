package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is started; registered on the application once get()
 * is first called with it, and unregistered by destroy().
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;
    private Application mApplication;
    private int mStarted;

    public static synchronized Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            sInstance.mApplication = application;
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static synchronized Foreground get() {
        if (sInstance == null) {
            return init(com.velrono.android.application.VelronoApplication.instance);
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    public synchronized void destroy() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0) {
            mStarted--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
