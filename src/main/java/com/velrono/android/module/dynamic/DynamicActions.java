package com.velrono.android.module.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.scripts.BaseScript;

/**
 * Names and helpers of the hot-fix module: the script directory keys, the broadcast sent when a
 * fix script is ready, the app's own version code (scripts are kept per version) and class lookup
 * through the loader of the applied fix.
 */
public class DynamicActions {

    public static final String FIX_DIR_KEY = FixClassLoaderRegistry.FIX_KEY;
    public static final String OPT_DIR_KEY = FixClassLoaderRegistry.OPT_KEY;

    /** Sent by FixTask when a fix script has been downloaded and validated. */
    public static final String RECEIVER_ACTION = "com.velrono.android.action.dynamic_fix_ready";
    public static final String EXTRA_SCRIPT = "extra_script";

    /** The installed package's version code, 0 when it cannot be read. */
    public static int getApkVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The dynamic (fix) version parsed from the applied fix's "code@version", or null. */
    public static String getDynamicVersion() {
        return VelronoApplication.DYNAMIC_VERSION_TEMP;
    }

    /** Where the ready script lies and which version it is, for the fix broadcast. */
    public static Bundle buildExtra(BaseScript script, Context context) {
        Bundle extra = new Bundle();
        extra.putString("path", ScriptFiles.getFilePath(script.getDirKey(), script.getFileName()));
        extra.putString("version", script.getVersion());
        extra.putInt("apk_version", getApkVersion(context));
        return extra;
    }

    /**
     * Loads a class through the loader of the applied fix when there is one, so that a fixed class
     * replaces the built-in one; otherwise through the app's own loader.
     */
    public static Class<?> forName(String className) {
        ClassLoader loader = FixClassLoaderRegistry.getModelLoader(FixClassLoaderRegistry.DYNAMIC_KEY);
        try {
            if (loader != null) {
                try {
                    return loader.loadClass(className);
                } catch (ClassNotFoundException ignored) {
                }
            }
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
