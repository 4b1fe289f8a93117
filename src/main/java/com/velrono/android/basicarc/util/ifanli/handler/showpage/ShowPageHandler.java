/*
 * Handles ifanli links whose path is /app/bc/showPage by choosing between login, BaichuanUtils and
 * a shop-specific IShowPagerExecutor. A user without valid OAuth is sent to LoginActivity with the
 * whole link, unless noLogin says otherwise. For a shop id the factory knows, the link's url query
 * is either wrapped as a goshop URL and fetched by GoshopTask, with the results going to the
 * executor's callbacks, or given to the executor's no-app path when its app is not installed. The
 * shop id is kept in a field between handle and goShop.
 */
package com.velrono.android.basicarc.util.ifanli.handler.showpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.util.BaichuanUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.ifanli.base.IBaseIfanliHandler;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.interfaces.UrlHttpListener;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.task.GoshopTask;
import com.velrono.android.module.webview.util.UrlBusiness;

/**
 * 处理返利协议: ifanli://m.velrono.com/app/bc/showPage
 */
public class ShowPageHandler implements IBaseIfanliHandler {

    public static final String PARAM_URL = "url";

    /**
     * Written by handle before any executor runs, and read in goShop to pass to onGoshopStart.
     */
    private String mShopId;

    @Override
    public boolean handle(Context context, String ifanli, Parameters params, String path) {
        // True for every call with the matching path, whether or not a page actually opens.
        boolean handled = false;
        if ("/app/bc/showPage".equals(path)) {
            String noLogin = params.getParameter("noLogin");
            if (isNeedLogin(noLogin)) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("extra_ifanli_only", ifanli);
                // An Activity starts login for a result with request code 0; any other context
                // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 0);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                String shopId = params.getParameter("shopId");
                mShopId = shopId;

                String lc = params.getParameter("lc");
                // An empty shopId or "712" goes to the Baichuan processing instead of an executor.
                // That needs an activity; from any other context nothing opens.
                if (!TextUtils.isEmpty(shopId) && !"712".equals(shopId)) {
                    IShowPagerExecutor showPagerExecutor = ShowPageExecutorFactory.create(shopId);
                    // An unknown shop id only logs an error, and the link still counts as handled.
                    if (showPagerExecutor == null) {
                        VelronoLog.e("IfanliProcessor", "/app/bc/showPage shopid error:" + shopId);
                    } else {
                        // The url is read from the raw ifanli string, not from params; an empty or
                        // missing url opens nothing.
                        String url = new VelronoUrl(ifanli).getQueryParameter(PARAM_URL);
                        if (!TextUtils.isEmpty(url)) {
                            handle(showPagerExecutor, context, url, lc);
                        }
                    }
                } else {
                    BaichuanUtils.processBaicuanUrl(null, null, null,
                            context instanceof Activity ? (Activity) context : null, ifanli, null);
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Decision order: app not installed goes to handleWithoutApp; installed and needing goshop
     * builds a goshop URL and fetches it; installed but not needing goshop goes to
     * handleWithoutGoShop.
     */
    private void handle(final IShowPagerExecutor executor, final Context context, final String url,
                        final String lc) {
        if (executor == null) {
            return;
        }

        if (executor.isShopAPPInstalled()) {//对应APP已安装才需要goshop跳转
            if (executor.isNeedGoshop(url)) {
                String completeGoShopUrl;
                // A url that is already a goshop link is only completed with uid and lc; any other
                // url is wrapped by the executor.
                if (WebUtils.isGoshop(url)) {
                    completeGoShopUrl = completeGoShopUrl(url, lc);
                } else {
                    completeGoShopUrl = executor.generateGoShopUrl(url, lc);
                }

                goShop(executor, context, completeGoShopUrl);
            } else {
                executor.handleWithoutGoShop(context, url);
            }
        } else {
            executor.handleWithoutApp(context, url, lc);
        }
    }

    /**
     * Adds the user id only when OAuth is valid, written as a string, so id 42 becomes "42"; both
     * the outside lc and the lc found inside the goshop url go to UrlBusiness.completeGoshop.
     */
    protected String completeGoShopUrl(String goShopUrl, String lc) {
        UrlBean ub = new UrlBean();
        ub.setUrl(goShopUrl);
        if (Utils.isUserOAuthValid()) {
            ub.setUid("" + VelronoApplication.userAuthdata.id);
        }
        ub.setLcOutside(lc);
        ub.setLcInUrl(UrlUtils.getLcFromUrl(goShopUrl));
        return UrlBusiness.completeGoshop(ub);
    }

    private void goShop(final IShowPagerExecutor executor, final Context context, final String goShopUrl) {
        // The listener is set before execute2 so it is in place when the request starts; both
        // callbacks hand the same goShopUrl to the executor.
        GoshopTask task = new GoshopTask(context, goShopUrl);

        task.setListener(new UrlHttpListener<GoshopResponse>() {
            @Override
            public void onSuccess(GoshopResponse result) {
                if (executor != null) {
                    executor.onGoshopSuccess(context, goShopUrl, result);
                }
            }

            @Override
            public void onException(int code, String msg) {
                if (executor != null) {
                    executor.onGoshopFail(context, goShopUrl, code, msg);
                }
            }
        });
        // onGoshopStart runs after the request is started, so the pre-layer shows while the
        // request is in flight; mShopId is the value stored by the last handle call.
        task.execute2();
        if (executor != null) {
            executor.onGoshopStart(context, goShopUrl, mShopId);
        }
    }

    /**
     * Login is needed only when noLogin is missing, empty or "0" and OAuth is not valid; for
     * example noLogin "1" never needs login, while noLogin "0" with no valid session does.
     */
    private boolean isNeedLogin(String noLogin) {
        return (TextUtils.isEmpty(noLogin) || "0".equals(noLogin))
                && !Utils.isUserOAuthValid();
    }
}
