package com.velrono.android.basicarc.util;

import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.base.general.util.VelronoUrl;

/**
 * Query-string helpers over {@link Parameters} and {@link VelronoUrl}.
 */
public class UrlUtils {

    public static Parameters getParamsFromUrl(String url) {
        return url == null ? new Parameters() : new Parameters(url);
    }

    public static String getLcFromUrl(String url) {
        return getParamsFromUrl(url).getParameter("lc");
    }

    public static String removeParameter(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        VelronoUrl velronoUrl = new VelronoUrl(url);
        velronoUrl.removeQuery(name);
        return velronoUrl.build();
    }

    /**
     * A page on a "super." host (the superfan site), which takes no device id.
     */
    public static boolean isSuperUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase().startsWith("super.");
    }
}
