package com.velrono.android.base.model.storage.preference;

import android.content.Context;

import com.velrono.android.basicarc.network.io.VelronoPerference;

/**
 * The app's preferences under the base layer's name; the same store as {@link VelronoPerference},
 * to which it hands on.
 */
public class VelronoPreference {

    public static String getString(Context context, String key, String defValue) {
        return VelronoPerference.getString(context, key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        VelronoPerference.saveString(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return VelronoPerference.getLong(context, key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        VelronoPerference.saveLong(context, key, value);
    }
}
