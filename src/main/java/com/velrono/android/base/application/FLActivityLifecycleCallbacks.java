package com.velrono.android.base.application;

import android.app.Application;

/**
 * Activity lifecycle callbacks as the app registers them through {@link ApplicationCompat}.
 */
public interface FLActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
