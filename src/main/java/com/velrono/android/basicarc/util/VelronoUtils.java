package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velrono.android.application.VelronoApplication;

import java.util.Date;

/**
 * Current time in several forms, and small view and context checks.
 */
public class VelronoUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeSeconds() {
        return getCurrentTimeMillis() / 1000;
    }

    public static Date getNowDate() {
        return new Date(getCurrentTimeMillis());
    }

    /**
     * True when the context is an activity of exactly that class.
     */
    public static boolean isSameClass(Context context, Class<?> clazz) {
        return context instanceof Activity && clazz != null && context.getClass() == clazz;
    }

    /**
     * Height from the bottom of the view to the bottom of the screen.
     */
    public static int getPopupWindowHeight(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return VelronoApplication.SCREEN_HEIGHT - location[1] - anchor.getHeight();
    }
}
