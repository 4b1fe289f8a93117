package com.velrono.android.base.general.system;

import android.os.Build;

/**
 * Facts about the device the app runs on, read once by {@link AppDataCenter#init()}.
 */
public class DeviceInfo {

    private String mModel;
    private String mManufacturer;
    private String mOsVersion;

    DeviceInfo() {
    }

    public void init() {
        mModel = Build.MODEL;
        mManufacturer = Build.MANUFACTURER;
        mOsVersion = Build.VERSION.RELEASE;
    }
}
