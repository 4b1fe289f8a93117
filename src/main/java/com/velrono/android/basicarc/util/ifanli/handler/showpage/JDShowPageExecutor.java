/*
 * Carries out the show-page steps for shop id "544". It reports whether the app checked by
 * JDSDKManager is installed, asks for a goshop round trip for every url, and turns a page url plus
 * the outside lc into a goshop URL through UrlBusiness. ShowPageHandler drives it: onGoshopStart
 * shows a pre-layer, then onGoshopSuccess either runs a jump layer that opens the app with the
 * response's sdk value or logs an error event, and onGoshopFail cancels the layer. The
 * JumpLayerManager field is the state these callbacks share. Without the app, the page opens in a
 * web-view wrapper link instead.
 */
package com.velrono.android.basicarc.util.ifanli.handler.showpage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.JDSDKManager;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ShopIfanliBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.layer.jumplayer.JumpLayerManager;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.util.UrlBusiness;

public class JDShowPageExecutor implements IShowPagerExecutor {

    /**
     * Fallback wrapper link for showPageInWebView when the config resource gives no show-web URL
     * for this shop; its url query is replaced there.
     */
    private static final String LOCAL_JD_IFANLI_BACKUP = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/web?style=2&url=http%3A%2F%2Ffun.velrono.com%2Fgoshop%2Fgo%3Fid%3D544%26wp%3D1&wb=2";
    /**
     * Holds the layer between callbacks: onGoshopStart replaces it, and launchJDApp's finished
     * check and its callbacks set it back to null.
     */
    private JumpLayerManager mJumpLayerManager;

    public JDShowPageExecutor() {
    }

    @Override
    public boolean isShopAPPInstalled() {
        return JDSDKManager.isJdInstalled();
    }

    @Override
    public boolean isNeedGoshop(String url) {
        // Returns true for every url, so ShowPageHandler never reaches handleWithoutGoShop for
        // this executor when the app is installed.
        return true;
    }

    @Override
    public String generateGoShopUrl(String url, String lc) {
        // Both lc values are passed on: the one already inside url, read by UrlUtils.getLcFromUrl,
        // and the outside one from the ifanli link; id is fixed to "544", the same id the factory
        // maps here.
        UrlBean ubInIVelrono;
        ubInIVelrono = new UrlBean();
        ubInIVelrono.setUrl(url);
        ubInIVelrono.setId("544");
        ubInIVelrono.setLcInUrl(UrlUtils.getLcFromUrl(url));
        ubInIVelrono.setLcOutside(lc);

        String urlGoShop;
        urlGoShop = UrlBusiness.buildUrl(ubInIVelrono);

        return urlGoShop;
    }

    @Override
    public void handleWithoutGoShop(Context context, String url) {
    }

    @Override
    public void handleWithoutApp(Context context, String url, String lc) {
        showPageInWebView(context, url, lc);
    }

    @Override
    public void onGoshopStart(Context context, String completeGoShopUrl, String mShopId) {
        // Makes a fresh manager for this round and shows the pre-layer for the given shop id;
        // launchJDApp later continues with this same instance.
        mJumpLayerManager = new JumpLayerManager(context);
        mJumpLayerManager.startPreLayer(mShopId);
    }

    @Override
    public void onGoshopSuccess(Context context, String completeGoShopUrl, GoshopResponse result) {
        // A null response ends here with no event logged.
        if (result == null) {
            return;
        }

        // A non-empty sdk value is what launchJDApp hands to openJdApp; without it the app cannot
        // be opened, so only an error event is logged.
        if (!TextUtils.isEmpty(result.getSdk())) {
            launchJDApp(context, completeGoShopUrl, result);
        } else {
            UserActLogCenter.onEvent(context, "goshop_result_error");
        }
    }

    @Override
    public void onGoshopFail(Context context, String goShopUrl, int errorCode, String errorMsg) {
        // The field is null when no start ran or a callback already cleared it.
        if (mJumpLayerManager != null) {
            mJumpLayerManager.cancel();
        }
        UserActLogCenter.onEvent(context, "goshop_network_error");
    }

    private void launchJDApp(final Context context, String url, final GoshopResponse result) {
        // Falls back to a new manager when onGoshopStart did not run or a callback already cleared
        // the field.
        if (mJumpLayerManager == null) {
            mJumpLayerManager = new JumpLayerManager(context);
        }
        // If the layer is already finished, nothing is opened and the field is cleared so the next
        // round starts fresh.
        if (mJumpLayerManager.isFinished()) {
            mJumpLayerManager = null;
            return;
        }
        JumpLayerManager.JumpLayerCallback jcb = new JumpLayerManager.JumpLayerCallback() {
            @Override
            public void onFinish() {
                // The app opens only after the jump layer finishes; clearing the field first means
                // a later call starts with a new manager.
                mJumpLayerManager = null;
                UserActLogCenter.onEvent(VelronoApplication.instance, "jd_native_37624");
                JDSDKManager.getInstance().openJdApp(context, result.getSdk());
            }

            @Override
            public void onCancel() {
                mJumpLayerManager = null;
            }
        };
        mJumpLayerManager.setCallback(jcb);
        mJumpLayerManager.startLayer(result.getShopId(), url);
    }

    /**
     * Takes the show-web link for shop "544" from the config resource, or the local backup when
     * that is missing or empty, replaces its url query with a goshop URL built the same way as
     * generateGoShopUrl, and runs it as a type-2 action.
     */
    private void showPageInWebView(Context context, String url, String lc) {
        String velronoJDUrl = "";
        //剥离京东链接
        ShopIfanliBean bean = VelronoApplication.configResource.getShop().getIfanliBean();
        if (bean != null) {
            velronoJDUrl = bean.getShowWebUrlWithShopId("544");
        }
        if (TextUtils.isEmpty(velronoJDUrl)) {
            velronoJDUrl = LOCAL_JD_IFANLI_BACKUP;
        }
        VelronoUrl velronoUrl = new VelronoUrl(velronoJDUrl);
        UrlBean ubInIVelrono;

        ubInIVelrono = new UrlBean();
        ubInIVelrono.setId("544");
        ubInIVelrono.setUrl(url);
        ubInIVelrono.setLcInUrl(UrlUtils.getLcFromUrl(url));
        ubInIVelrono.setLcOutside(lc);

        String urlGoShop;
        urlGoShop = UrlBusiness.buildUrl(ubInIVelrono);
        velronoUrl.addOrReplaceQuery("url", urlGoShop);

        SuperfanActionBean action = new SuperfanActionBean();
        action.setType(2);
        action.setLink(velronoUrl.getUrl());

        // The action is posted to the main looper only for an Activity context; from any other
        // context the page does not open.
        if (context instanceof Activity) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.doAction((Activity) context, action, "");
                }
            });
        }
    }
}
