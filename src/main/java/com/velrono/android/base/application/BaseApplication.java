package com.velrono.android.base.application;

import android.app.Application;

/**
 * Base of the app's Application class: holds the running instance and the screen size that the
 * views read.
 */
public class BaseApplication extends Application {

    /** The running application, set as soon as it is created. */
    public static BaseApplication instance;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_DENSITY;

    /**
     * True while the app has deliberately handed the screen to another app, so that the stop of its
     * last activity is not taken as going to the background.
     */
    public static boolean goOutApp;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
