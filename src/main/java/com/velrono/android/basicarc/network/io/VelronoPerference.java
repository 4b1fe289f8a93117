package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.TaobaoKey;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;

import java.util.List;

/**
 * The app's key-value settings (one SharedPreferences file): typed get/save, the signed-in user's
 * auth token, launch info, Taobao keys, and the search history kept by the local engine.
 */
public class VelronoPerference {

    public static final String NEED_SHAKE_KEY = "com.velrono.android.io.VelronoPerference.NEED_SHAKE_KEY";

    private static final String PREF_NAME = "velrono_perference";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * The saved login; without one, an empty token (id 0), never null.
     */
    public static UserOAuthData getAuthToken(Context context) {
        SharedPreferences sp = sp(context);
        UserOAuthData data = new UserOAuthData();
        data.id = sp.getLong("auth_id", 0L);
        data.verifyCode = sp.getString("auth_verify_code", null);
        data.loginType = (short) sp.getInt("auth_login_type", UserOAuthData.TYPE_NORMAL);
        data.date = sp.getInt("auth_date", 0);
        data.goshopTime = sp.getInt("auth_goshop_time", 0);
        return data;
    }

    /**
     * Saves the login; null signs out (clears it).
     */
    public static void saveAuthToken(Context context, UserOAuthData data) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (data == null) {
            editor.remove("auth_id").remove("auth_verify_code").remove("auth_login_type")
                    .remove("auth_date").remove("auth_goshop_time");
        } else {
            editor.putLong("auth_id", data.id).putString("auth_verify_code", data.verifyCode)
                    .putInt("auth_login_type", data.loginType).putInt("auth_date", data.date)
                    .putInt("auth_goshop_time", data.goshopTime);
        }
        editor.apply();
    }

    /**
     * Resets the saved count of today's shop visits.
     */
    public static void clearGoshopTime(Context context) {
        sp(context).edit().putInt("auth_goshop_time", 0).putInt("auth_date", 0).apply();
    }

    public static String getDeviceVersion(Context context) {
        return getString(context, "device_version", null);
    }

    public static void saveDeviceVersion(Context context, String version) {
        saveString(context, "device_version", version);
    }

    public static void saveLaunchInfo(Context context, int autoLaunch, long launchTime, String launchUrl) {
        sp(context).edit().putInt("auto_launch", autoLaunch).putLong("launch_time", launchTime)
                .putString("launch_url", launchUrl).apply();
    }

    public static void saveTaobaoPrimaryKey(Context context, TaobaoKey key) {
        saveTaobaoKey(context, "taobao_primary", key);
    }

    public static void saveTaobaoSecondaryKey(Context context, TaobaoKey key) {
        saveTaobaoKey(context, "taobao_secondary", key);
    }

    public static void saveTaobaoPrepareKey(Context context, TaobaoKey key) {
        saveTaobaoKey(context, "taobao_prepare", key);
    }

    private static void saveTaobaoKey(Context context, String name, TaobaoKey key) {
        if (key != null) {
            sp(context).edit().putString(name + "_key", key.key).putString(name + "_secret", key.secret).apply();
        }
    }

    /**
     * Push notices received, kept by the local engine.
     */
    public static void savePullNotify(Context context, PullNotify[] notifys) {
        VelronoLocalEngine.getInstance(context).addPullNotify(notifys);
    }

    /**
     * The main search history, newest first (the same one VelronoBusiness.deleteSearchHistory clears).
     */
    public static List<SearchResultBean> getSearchHistory(Context context) {
        return VelronoLocalEngine.getInstance(context).getSearchHistory();
    }

    public static void appendSearchHistory(Context context, String type, String keyword) {
        VelronoLocalEngine.getInstance(context).addNewSearchWordToDb(keyword, type);
    }

    public static void setFirstSearch(Context context, boolean first) {
        saveBoolean(context, "first_search", first);
    }
}
