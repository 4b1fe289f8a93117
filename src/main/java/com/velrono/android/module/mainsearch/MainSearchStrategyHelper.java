package com.velrono.android.module.mainsearch;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.ifanli.IfanliUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Search strategy of a source: a web source (type 2) is searched by opening its URL with the
 * keyword in place of "{?}" (an app-scheme link through the router, any other link in the app's
 * browser); every other source is searched natively by the caller.
 */
public class MainSearchStrategyHelper {

    /** Source type whose URL is a page to open rather than an API to call. */
    public static final int SOURCE_TYPE_WEB = 2;

    /**
     * @return true when the keyword was handled here, so the native search must be skipped
     */
    public static boolean doS8Search(Context context, String keyword, String url, int type) {
        if (type != SOURCE_TYPE_WEB || TextUtils.isEmpty(url) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        String encodedKeyword = "";
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String link = url.replace("{?}", encodedKeyword);
        if (Utils.isVelronoScheme(link)) {
            return Utils.openVelronoScheme(context, link);
        }
        return IfanliUtils.openWebByIfanli(context, link);
    }
}
