package com.velrono.android.basicarc.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone's ROM (read from system properties and the manufacturer) and its network operator.
 */
public class DeviceUtils {

    private static String prop(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String emui() {
        return prop("ro.build.version.emui");
    }

    /**
     * Numeric operator code, e.g. "46000", or "" when there is no SIM.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Utils.nullToBlank(tm.getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isEMUI1_6() {
        return emui().startsWith("EmotionUI_1.6");
    }

    public static boolean isEMUI2() {
        return emui().startsWith("EmotionUI_2");
    }

    public static boolean isEMUI3() {
        return emui().startsWith("EmotionUI_3");
    }

    public static boolean isEMUI4() {
        return emui().startsWith("EmotionUI_4");
    }

    public static boolean isLeTvEUI() {
        return !TextUtils.isEmpty(prop("ro.letv.release.version"));
    }

    public static boolean IsVivo() {
        return !TextUtils.isEmpty(prop("ro.vivo.os.version"));
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * No known vendor ROM (MIUI, EMUI, EUI, Funtouch, Flyme) and not Samsung.
     */
    public static boolean isPureAndroidOS() {
        return !isMIUI() && TextUtils.isEmpty(emui()) && !isLeTvEUI() && !IsVivo()
                && !MeizuUtils.isFlyme() && !isSamsungDevice();
    }
}
