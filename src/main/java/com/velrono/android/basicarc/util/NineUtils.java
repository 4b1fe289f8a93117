/*
 * Routes a clicked link from an activity to where it should open, based on the link's scheme. An
 * http link goes through the activity's ActivityHelper, but only when isThs is set or the user's
 * OAuth is valid; otherwise a login screen is started with the url attached, after logging an
 * event. A link in the app's own scheme is passed to Utils.openVelronoScheme. For shop id "712",
 * the bundle also carries the product id, and a missing one is first derived from the url.
 */
package com.velrono.android.basicarc.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.module.login.activity.LoginActivity;

import java.util.List;
import java.util.Map;

public class NineUtils {

    /**
     * Returns without action on an empty url, a null activity or a url with no scheme. Schemes
     * other than "http" (any case) and the Velrono scheme are ignored.
     */
    public static void doGenDan(BaseSherlockActivity activity, String shopid,
            long pid, String url, String sclick, String lc, boolean isThs) {

        if (TextUtils.isEmpty(url) || null == activity)
            return;

        // Uri.parse does not validate, so a scheme-less string such as "abc" gives a null scheme
        // and stops at the next check.
        Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme))
            return;

        ActivityHelper helper = activity.getActivityHelper();
        if (scheme.equalsIgnoreCase("http")) {

            // isThs alone is enough to go on, even without a valid OAuth session; failing both
            // leads to the login path further down.
            if (null != activity && (isThs || Utils.isUserOAuthValid())) {
                if (shopid.equals("712")) {
                    // Any pid of zero or less counts as unknown and is replaced by the id that
                    // WebUtils.getTaobaoItemId extracts from the url. The regexes come from
                    // Utils.getFromRaw(activity, 2), parsed by preferRegexs with the same 2.
                    if (pid <= 0) {
                        String TAOBAO_REGEX = Utils.getFromRaw(activity, 2);

                        Map<String, List<String>> mapRegexs = VelronoBusiness
                                .getInstance(activity).preferRegexs(TAOBAO_REGEX, 2);

                        pid = WebUtils.getTaobaoItemId(url, mapRegexs);
                    }
                    // This bundle is the fullest one: ths as 1 or 0, sclick, lc, shop id, url, the
                    // resolved num_id and the current page's uuid.
                    Bundle params = new Bundle();
                    // 淘宝商品，需带上商品num_id
                    params.putInt("ths", isThs ? 1 : 0);
                    params.putInt("default_id", 19);
                    params.putString("sclick", sclick);
                    params.putString("lc", lc);
                    params.putString("shop_id",
                            shopid);
                    params.putString("url", url);
                    params.putLong("num_id", pid);
                    params.putString("uuid",
                            activity.pageProperty.getUuid());
                    helper
                            .goUrl(params,
                                    true);

                } else {
                    Bundle params = new Bundle();
                    // 非淘宝链接。默认是正常跳转
                    params.putString("lc", lc);
                    params.putString("shop_id",
                            shopid);
                    params.putString("url", url);
                    params.putString("uuid",
                            activity.pageProperty.getUuid());

                    // Three outcomes: an inside go-shop link gets ths, sclick and num_id added and
                    // uses goUrl; other inside pages use goUrlSuper with only the base params;
                    // outside links use goUrl with the base params.
                    if (WebUtils.isInsidePage(url)) {
                        if (WebUtils.isGoshop(url)) {
                            // 进店链接
                            params.putInt("ths",
                                    isThs ? 1 : 0);
                            params.putString("default_id",
                                    "19");
                            params.putString("sclick", sclick);
                            params.putLong("num_id", pid);
                            helper
                                    .goUrl(params,
                                            true);

                        } else { // 非进店链接跳网页

                            helper
                                    .goUrlSuper(
                                            params, true);
                        }
                    } else { // 外链跳外链的
                        helper
                                .goUrl(params,
                                        true);
                    }
                }
            } else if (null != activity) {
                UserActLogCenter.onEvent(activity, "FL65");
                // The original url travels as the "url" extra, and the login result comes back to
                // this activity with request code 0.
                Intent i = new Intent(activity, LoginActivity.class);
                i.putExtra("url", url);
                activity.startActivityForResult(i, 0);
            }
        } else if (scheme.equalsIgnoreCase(VelronoConfig.VELRONO_SCHEME)) {
            Utils.openVelronoScheme(activity, url);
        }

    }
}
