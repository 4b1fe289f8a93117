package com.velrono.android.base.general.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * Sizes of the system bars that some devices lay over the bottom of the window (the soft
 * navigation bar, Meizu's smart bar, the Coolpad F2's bar), so that popups can keep clear of them.
 */
public class DeviceAdaptUtils {

    /** True when the device draws a soft navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /** Height of the soft navigation bar in pixels, 0 if unknown. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of Meizu's smart bar in pixels, 0 on other devices. */
    public static int getMeizuSmartBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object field = c.getField("mz_action_button_min_height").get(null);
            int id = Integer.parseInt(field.toString());
            return Resources.getSystem().getDimensionPixelSize(id);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean isCoolpadF2() {
        return "Coolpad".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toUpperCase().contains("F2");
    }

    /** Height of the status bar, which the Coolpad F2 lays at the bottom of the window. */
    public static int getCoolpadStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
