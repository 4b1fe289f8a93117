/*
 * Holds a version as a text part and an integer part, read from and written back as "text@number";
 * getInstance() lazily builds one shared value with the configured version text and number 0.
 */
package com.velrono.android.module.dynamic;

import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoConfig;

public class AppVersion {
    private static AppVersion instance = null;
    String code;
    int name;

    private AppVersion() {
    }

    /**
     * Both parts stay null and 0 unless the string splits into exactly two pieces; "1.2@x" keeps
     * text "1.2" and number 0.
     */
    public AppVersion(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] tmp = str.split("@");
            if (tmp != null && tmp.length == 2) {
                code = tmp[0];
                try {
                    name = Integer.parseInt(tmp[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the text before '@'.
     */
    public String getName() {
        return code;
    }

    public int getCode() {
        return name;
    }

    public static AppVersion getInstance() {
        if (null == instance) {
            instance = new AppVersion();
            instance.code = VelronoConfig.APP_VERSION_CODE;
            instance.name = 0;
        }
        return instance;
    }

    @Override
    public String toString() {
        return code + "@" + name;
    }
}
