package com.velrono.android.basicarc.model.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.velrono.android.application.VelronoApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own information handed to web pages ("/app/getappinfo"): package, version and
 * device, as a JSON object text.
 */
public class AppInfo {

    /** {"package":..,"versionName":..,"versionCode":..,"os":"android","osVersion":..,"model":..} */
    public static String getJsonAppInfo() {
        JSONObject o = new JSONObject();
        try {
            Context context = VelronoApplication.instance;
            o.put("os", "android");
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("model", Build.MODEL);
            if (context != null) {
                o.put("package", context.getPackageName());
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    o.put("versionName", info.versionName);
                    o.put("versionCode", info.versionCode);
                } catch (Exception e) {
                    // no package info: version fields stay out
                }
            }
        } catch (JSONException e) {
            // cannot happen with these values
        }
        return o.toString();
    }

    /**
     * The device fingerprint ("black box") of the anti-fraud SDK. That SDK is not part of this
     * build, so the box is empty: {"blackbox":""}.
     */
    public static class AppBlackbox {

        public static String getAppBlackbox() {
            JSONObject o = new JSONObject();
            try {
                o.put("blackbox", "");
            } catch (JSONException e) {
                // cannot happen
            }
            return o.toString();
        }
    }
}
