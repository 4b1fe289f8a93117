package com.velrono.android.base.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * Turns the lifecycle of single activities into the lifecycle of the app's whole UI: it counts
 * the created and started activities and reports when the first one starts (UI started), when
 * the last one stops (UI stopped) and when the last one is destroyed (UI destroyed).
 */
public abstract class ApplicationUILifecycle implements FLActivityLifecycleCallbacks {

    private int mCreatedCount;
    private int mStartedCount;

    /** The first activity of the app became visible. */
    public abstract void onApplicationUIStarted(Activity activity);

    /** The last visible activity of the app was stopped. */
    public abstract void onApplicationUIStopped(Activity activity);

    /** The last activity of the app was destroyed. */
    public abstract void onApplicationUIDestoryed(Activity activity);

    /** An activity of the app was created. */
    public void onApplicationUICreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCreatedCount++;
        onApplicationUICreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            onApplicationUIStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
            if (mStartedCount == 0) {
                onApplicationUIStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCreatedCount > 0) {
            mCreatedCount--;
            if (mCreatedCount == 0) {
                onApplicationUIDestoryed(activity);
            }
        }
    }
}
