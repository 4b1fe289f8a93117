package com.velrono.android.base.general.config;

/**
 * App-wide settings of the base layer, filled in by the Application at start.
 */
public class AppConfig {

    /** Debug build: more logging and the local JS bridge switch below. */
    public static boolean DEBUG = false;

    /** In a debug build, load the JS bridge from {@link #sDebugJsBridgeDir} instead of the bundle. */
    public static boolean sDebugJsBridge = false;
    public static String sDebugJsBridgeDir;

    /** Cache folder below the external storage root, e.g. "/com.x.y/". */
    public static String CACHE_DIR = "";
    public static String CACHE_NAME = "";
    public static String PACKAGE_NAME = "";
}
