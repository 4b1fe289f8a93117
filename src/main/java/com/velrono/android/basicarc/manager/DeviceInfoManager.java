package com.velrono.android.basicarc.manager;

import android.os.Build;
import android.util.DisplayMetrics;

import com.velrono.android.application.VelronoApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Hardware and system facts about the device that its registration sends along.
 */
public class DeviceInfoManager {

    /** Collects the device facts. */
    public static class VelronoDeviceInfo {

        /** The facts as a JSON object text, e.g. {"brand":..,"model":..,"os":..,"screen":..}. */
        public static String obtainDeviceInfo() {
            JSONObject o = new JSONObject();
            try {
                o.put("brand", Build.BRAND);
                o.put("model", Build.MODEL);
                o.put("manufacturer", Build.MANUFACTURER);
                o.put("device", Build.DEVICE);
                o.put("os", Build.VERSION.RELEASE);
                o.put("sdk", Build.VERSION.SDK_INT);
                o.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
                o.put("locale", Locale.getDefault().toString());
                if (VelronoApplication.instance != null) {
                    DisplayMetrics dm = VelronoApplication.instance.getResources().getDisplayMetrics();
                    o.put("screen", dm.widthPixels + "x" + dm.heightPixels);
                    o.put("density", dm.density);
                }
            } catch (JSONException e) {
                return null;
            }
            return o.toString();
        }
    }
}
