/*
 * Rewrites URLs before a web view opens them, wrapping them in goshop or gourl redirect addresses
 * and appending user, device, client and A/B test query parameters. buildUrl picks the wrapping
 * from whether the URL is an inside page, whether it is already goshop, whether the login is valid
 * and whether the bean asks to keep the original; the build and complete methods do the query work
 * through VelronoUrl.
 */
package com.velrono.android.module.webview.util;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.webview.model.bean.UrlBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlBusiness {

    public static String buildUrl(UrlBean urlBean) {
        if (urlBean == null || TextUtils.isEmpty(urlBean.getUrl())) {
            return "";
        }
        // Inside pages: a goshop URL gets its parameters only when logged in, any other becomes a
        // gourl that does not require login. Outside pages are wrapped in goshop only for a
        // logged-in user and a bean not marked keep-original; otherwise the URL is returned as is.
        if (WebUtils.isInsidePage(urlBean.getUrl())) {
            if (WebUtils.isGoshop(urlBean.getUrl())) {// 如果已经是goshop链接，走的是获取sn等参数。
                return Utils.isUserOAuthValid() ? completeGoshop(urlBean) : urlBean.getUrl();
            } else {// 内站链接转成 gourl，不要求登录
                return buildGourl(urlBean.getUrl(), false) ;
            }
        } else if (Utils.isUserOAuthValid() && !urlBean.isKeepOriginal()) {
            return WebUtils.isGoshop(urlBean.getUrl()) ? completeGoshop(urlBean) : buildGoshop(urlBean);
        } else {
            return urlBean.getUrl();
        }
    }

    public static String buildGoshop(UrlBean urlBean) {
        if (urlBean ==null) {
            return null;
        }

        VelronoUrl url = new VelronoUrl("http://fun.rebate.example/goshop/go");
        Map<String, String> map = getGoshopQueries(urlBean, false);
        // The original URL travels as the go parameter of the fixed goshop address.
        url.addOrReplacequeries(map);
        return url.build();
    }

    public static String completeGoshop(UrlBean urlBean) {
        if (urlBean ==null || TextUtils.isEmpty(urlBean.getUrl())) {
            return null;
        }

        VelronoUrl url = new VelronoUrl(urlBean.getUrl());
        Map<String, String> map = getGoshopQueries(urlBean, true);
        // The URL is already goshop, so no go parameter is built and only the remaining queries
        // are merged into it.
        url.addOrIgnoreQueries(map);
        return url.build();
    }

    // goshopUrl:是否是goshopUrl。如果不是，添加参数go=urlbean.getUrl()
    public static Map<String, String> getGoshopQueries(UrlBean urlBean, boolean goshopUrl) {
        // LinkedHashMap keeps insertion order for VelronoUrl to iterate.
        Map<String, String> queries = new LinkedHashMap<>();
        if (!goshopUrl) {
            queries.put("go", urlBean.getUrl());
        }
        if (!TextUtils.isEmpty(urlBean.getId())) {
            queries.put("id", urlBean.getId());
        }
        // Unlike id, lc, uid and sn, these values are put even when empty or null.
        queries.put("wp", urlBean.getWp());
        queries.put("dn", urlBean.getDn());
        if (!TextUtils.isEmpty(urlBean.getLc())) {
            queries.put("lc", urlBean.getLc());
        }
        if (!TextUtils.isEmpty(urlBean.getUid())) {
            queries.put("uid", urlBean.getUid());
        }
        queries.put("gk", urlBean.getGk());
        if (!TextUtils.isEmpty(urlBean.getSn())) {
            queries.put("sn", urlBean.getSn());
        }
        queries.put("c_aver", urlBean.getC_aver());
        queries.put("c_src", urlBean.getC_src());
        queries.put("c_v", urlBean.getC_v());
        queries.put("devid", urlBean.getDevid());

        // 添加abtest
        String abtest = AbTestManager.getsInstance().getAbtest("http://fun.rebate.example/goshop/go");
        if (!TextUtils.isEmpty(abtest)) {
            queries.put("abtest", abtest);
        }
        return queries;
    }

    // 把普通链接转成 gourl
    public static String buildGourl(String url) {
        return buildGourl(url, true);
    }

    public static String buildGourl(String url, boolean needLogin) {
        // An empty or already-gourl URL is returned unchanged, so a URL is never wrapped twice.
        if (TextUtils.isEmpty(url) || WebUtils.isGourl(url)) {
            return url;
        }
        VelronoUrl velronoUrl = new VelronoUrl(VelronoConfig.getGoUrl(url));
        Map<String, String> params = new LinkedHashMap<String, String>();

        long userID = VelronoApplication.userAuthdata.id;
        String verifyCode = VelronoApplication.userAuthdata.verifyCode;
        // Without a login requirement a missing user becomes 0 and a null verify code empty; with
        // it, the stored values are sent as they are, for example u_id=-1.
        if (!needLogin) {
            userID = userID == -1 ? 0L : userID;
            verifyCode = verifyCode == null ? "" : verifyCode;
        }
        params.put("u_id", "" + userID);
        params.put("verify_code", verifyCode);
        // The target URL gets the client parameters before it is embedded, and the finished gourl
        // gets them again at the end, so both levels carry them.
        String encodeUrl = completeGoUrl(url);

        params.put("url", encodeUrl);
        velronoUrl.addOrReplacequeries(params);
        return completeGoUrl(velronoUrl.build());
    }

    public static String completeGoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Map<String, String> queries = new LinkedHashMap<>();
        // Super URLs go without the device id.
        if (!UrlUtils.isSuperUrl(url)) {
            queries.put("devid", VelronoApiHelper.getInstance().getDeviceId());
        }
        queries.put("c_aver", "1.0");
        queries.put("c_src", "" + VelronoConfig.FLAG_SRC_ANDROID);
        queries.put("c_v",  VelronoConfig.APP_VERSION_CODE);
        // 添加abtest
        String abtest = AbTestManager.getsInstance().getAbtest("http://fun.rebate.example/api/user/gourl");
        if (!TextUtils.isEmpty(abtest)) {
            queries.put("abtest", abtest);
        }
        // Network type and market id are left off URLs that already point at either gourl
        // endpoint.
        if (!url.startsWith("http://fun.cashback.example/api/user/gourl") && !url.startsWith("http://fun.rebate.example/api/user/gourl")) {
            queries.put("c_nt", Utils.getMobileConnectionStr(VelronoApplication.instance));
            queries.put("mc", VelronoConfig.APP_MARKET_ID);
        }
        VelronoUrl velronoUrl = new VelronoUrl(url);
        velronoUrl.addOrReplacequeries(queries);
        url = velronoUrl.build();
        return url;
    }


    public static boolean isIgnoreUrl(String rawShopId, String url) {
        // A shop id that is not a number falls back to 0 before the discard check.
        int shopId = 0;
        try {
            shopId = Integer.parseInt(rawShopId);
        } catch (NumberFormatException e) {
        }
        return VelronoApplication.configResource.getShop().isDisgardFinishUrl(shopId, url);
    }
}
