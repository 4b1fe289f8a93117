package com.velrono.android.basicarc.util;

import android.os.Build;

/**
 * Meizu (Flyme) specifics: whether the phone has the Flyme smart bar at the bottom.
 */
public class MeizuUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Read from the "hasSmartBar" method Flyme adds to android.os.Build; false elsewhere.
     */
    public static boolean hasSmartBar() {
        try {
            Object r = Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null);
            return Boolean.TRUE.equals(r);
        } catch (Exception e) {
            return false;
        }
    }
}
