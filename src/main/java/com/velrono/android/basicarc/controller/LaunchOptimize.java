package com.velrono.android.basicarc.controller;

/**
 * Start-up of the third-party SDKs whose set-up the launch defers. The TongDun device "black box"
 * SDK is an outside service that this build does not contain, so it is never initialized.
 */
public class LaunchOptimize {

    private static boolean sTongDunInitialized;

    /** True once the TongDun SDK is set up and its black box can be read. */
    public static boolean isTongDunInitialized() {
        return sTongDunInitialized;
    }
}
