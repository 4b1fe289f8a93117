package com.velrono.android.basicarc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Install channel of the build, read from the manifest meta-data "CHANNEL" and "CHANNEL_EXT".
 */
public class ChannelUtil {

    /**
     * {channel, extra}; either may be null when the manifest lacks it.
     */
    public static String[] getChannelInfo(Context context) {
        String[] info = new String[2];
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                Object channel = meta.get("CHANNEL");
                Object ext = meta.get("CHANNEL_EXT");
                info[0] = channel == null ? null : String.valueOf(channel);
                info[1] = ext == null ? null : String.valueOf(ext);
            }
        } catch (PackageManager.NameNotFoundException e) {
            VelronoLog.printException(e);
        }
        return info;
    }
}
