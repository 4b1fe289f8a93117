package com.velrono.android.module.thirdparty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.util.VelronoLog;

/**
 * Opens a third-party service named by an "/app/show/thirdparty" link ("name"): its page, given
 * as the link's "url", goes to the app that shows such pages (the service's own app or a browser).
 */
public class ThirdPartyUtil {
    private static final String TAG = "ThirdPartyUtil";

    private ThirdPartyUtil() {
    }

    public static boolean invoke(Context context, Parameters parameters) {
        if (context == null || parameters == null) {
            return false;
        }
        String name = parameters.getParameter("name");
        String url = parameters.getParameter("url");
        if (TextUtils.isEmpty(url)) {
            VelronoLog.e(TAG, "no url for third party " + name);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            VelronoLog.e(TAG, "nothing opens " + url);
            return false;
        }
    }
}
