package com.velrono.android.module.webview.dispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.util.TBBaseVelronoHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.h5offline.H5BundleManager;
import com.velrono.android.module.webview.interfaces.IWebViewBusiness;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.RuleInfo;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.module.AlarmModule;
import com.velrono.android.module.webview.module.AppReferModule;
import com.velrono.android.module.webview.module.BaseModule;
import com.velrono.android.module.webview.module.CalendarModule;
import com.velrono.android.module.webview.module.H5CallbackModule;
import com.velrono.android.module.webview.module.jsbridge.CoreHandler;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.android.module.webview.util.WebVariables;
import com.velrono.browsercore.CompactGeolocationPermissions;
import com.velrono.browsercore.CompactJsResult;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebResourceRequest;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The business of one web page: it owns the page's modules (the JS bridge CoreHandler and the
 * scheme modules for alarms, calendar, app info and order callbacks) and hands every web view
 * event and lifecycle call to them in order; a module returning true ends the round. What no
 * module takes is done here: app links open through the app's scheme router, goshop links open
 * the shop browser, other schemes go to other apps (unless the page forbids outer apps), and
 * resources of the offline H5 bundle are answered from disk.
 */
public class BaseDispatcher implements IWebViewBusiness {
    protected final Activity mContext;
    protected final IWebViewUI mIWebViewUI;
    protected final UrlBean mUrlBean = new UrlBean();
    protected WebViewBean mWebViewBean;
    protected final List<BaseModule> mModules = new ArrayList<>();
    protected CoreHandler mCoreHandler;
    protected String mAlt;

    public BaseDispatcher(Activity context, IWebViewUI iWebViewUI, WebViewBean webViewBean) {
        mContext = context;
        mIWebViewUI = iWebViewUI;
        mWebViewBean = webViewBean;
        mCoreHandler = new CoreHandler(context, iWebViewUI);
        mCoreHandler.setWebViewBean(webViewBean);
        addModule(mCoreHandler);
        addModule(new H5CallbackModule(context, mUrlBean, iWebViewUI));
        addModule(new AlarmModule(context));
        addModule(new CalendarModule(context));
        addModule(new AppReferModule(context));
    }

    protected void addModule(BaseModule module) {
        mModules.add(module);
    }

    public UrlBean getUrlBean() {
        return mUrlBean;
    }

    public boolean hasRegisterReloadFunction() {
        return mCoreHandler.hasRegisterReloadFunction();
    }

    // ---- WebViewClient ----

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        VelronoUrl velronoUrl = new VelronoUrl(url);
        for (BaseModule module : mModules) {
            if (module.onLoadInterrupt(view, velronoUrl)) {
                return true;
            }
        }
        for (BaseModule module : mModules) {
            if (module.shouldOverrideUrlLoading(view, velronoUrl)) {
                return true;
            }
        }
        return handleUnclaimedUrl(url);
    }

    /**
     * A URL that no module took: app links are routed, goshop links open the shop browser, web
     * links load in this page and other schemes open other apps.
     */
    protected boolean handleUnclaimedUrl(String url) {
        if (Utils.isVelronoScheme(url)) {
            Utils.openVelronoScheme(mContext, url);
            return true;
        }
        String lower = url.toLowerCase();
        if (WebUtils.isGoshop(url)) {
            Intent intent = new Intent(mContext, BrowserThridActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("lc", mWebViewBean == null ? null : mWebViewBean.getmTc());
            mIWebViewUI.startActivity(intent);
            return true;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("data:") || lower.startsWith("file:")) {
            return false;
        }
        if (mWebViewBean == null || !mWebViewBean.getDispatcherData().forbidOpenOuterBrowser()) {
            Utils.openOtherScheme(mContext, url);
        }
        return true;
    }

    @Override
    public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url) {
        for (BaseModule module : mModules) {
            CompactWebResourceResponse response = module.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return H5BundleManager.getInstance().getResponse(url);
    }

    @Override
    public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, CompactWebResourceRequest request) {
        return request == null ? null : shouldInterceptRequest(view, request.getUrl());
    }

    @Override
    public boolean onReceivedHttpAuthRequest(CompactWebView view, HttpAuthHandler handler, String host, String realm) {
        for (BaseModule module : mModules) {
            if (module.onReceivedHttpAuthRequest(view, handler, host, realm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceivedError(CompactWebView view, int errorCode, String description, String failingUrl) {
        for (BaseModule module : mModules) {
            if (module.onReceivedError(view, errorCode, description, failingUrl)) {
                break;
            }
        }
        mIWebViewUI.hideProgressBar();
    }

    @Override
    public void onLoadResource(CompactWebView view, String url) {
        VelronoUrl velronoUrl = new VelronoUrl(url);
        for (BaseModule module : mModules) {
            if (module.onLoadResource(view, velronoUrl)) {
                break;
            }
        }
    }

    /**
     * A certificate error that no module takes cancels the load.
     */
    @Override
    public void onReceivedSslError(CompactWebView view, CompactSslErrorHandler handler, SslError error) {
        for (BaseModule module : mModules) {
            if (module.onReceivedSslError(view, handler, error)) {
                return;
            }
        }
        handler.cancel();
    }

    @Override
    public void onPageFinished(CompactWebView view, String url) {
        mUrlBean.setCurrentUrl(url);
        VelronoUrl velronoUrl = new VelronoUrl(url);
        for (BaseModule module : mModules) {
            if (module.onPageFinished(view, velronoUrl)) {
                break;
            }
        }
        WebUtils.doWebPageAction(mContext, view, url);
        TBBaseVelronoHelper.onPageFinishedTips(mContext, url);
        mIWebViewUI.hideProgressBar();
        mIWebViewUI.uiOnPageFinish();
    }

    @Override
    public void onPageStarted(CompactWebView view, String url) {
        mUrlBean.setCurrentUrl(url);
        VelronoUrl velronoUrl = new VelronoUrl(url);
        for (BaseModule module : mModules) {
            if (module.onPageStarted(view, velronoUrl, null)) {
                break;
            }
        }
        if (mIWebViewUI.showWebProgress()) {
            mIWebViewUI.showProgressBar(null);
        }
        mIWebViewUI.uiOnPageStart();
    }

    // ---- WebChromeClient ----

    @Override
    public boolean onJsAlert(CompactWebView view, String url, String message, CompactJsResult result) {
        return false;
    }

    @Override
    public void onProgressChanged(CompactWebView view, int newProgress) {
        for (BaseModule module : mModules) {
            module.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(CompactWebView view, String title) {
        for (BaseModule module : mModules) {
            module.onReceivedTitle(view, title);
        }
        WebVariables.title = title;
        mIWebViewUI.setTitle(title, null);
    }

    /**
     * Pages may use the location once the user allows it; the app itself holds the permission.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final CompactGeolocationPermissions.Callback callback) {
        if (callback != null) {
            new AlertDialog.Builder(mContext)
                    .setMessage(origin + " 请求使用您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        mIWebViewUI.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mIWebViewUI.onHideCustomView();
    }

    // ---- host lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (BaseModule module : mModules) {
            module.onCreate(savedInstanceState);
        }
    }

    /**
     * Fills the page's UrlBean from the launch extras (url, shop id, lc) and hands the data to the
     * modules.
     */
    @Override
    public void initData(Intent intent, WebViewBean bean) {
        mWebViewBean = bean;
        mCoreHandler.setWebViewBean(bean);
        if (bean != null) {
            mUrlBean.setUrl(bean.getUrl());
            mUrlBean.setId(bean.getShopid());
            mUrlBean.setLcOutside(bean.getmTc());
        }
        if (intent != null) {
            mAlt = intent.getStringExtra("alt");
            TBBaseVelronoHelper.updateAlt(mContext, mAlt);
            mUrlBean.setDefaultSclick(intent.getStringExtra("sclick"));
            mUrlBean.setKeepOriginal(intent.getBooleanExtra("original", false));
            if (!TextUtils.isEmpty(mUrlBean.getUrl())) {
                mUrlBean.setLcInUrl(new VelronoUrl(mUrlBean.getUrl()).getQueryParameter("lc"));
            }
        }
        if (Utils.isUserOAuthValid()) {
            mUrlBean.setUid(String.valueOf(com.velrono.android.application.VelronoApplication.userAuthdata.id));
        }
        for (BaseModule module : mModules) {
            module.onInitData(intent, bean);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
        for (BaseModule module : mModules) {
            module.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (BaseModule module : mModules) {
            module.onResume();
        }
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        boolean handled = false;
        for (BaseModule module : mModules) {
            handled |= module.onNewIntent(intent);
        }
        return handled;
    }

    @Override
    public void addJavascriptInterface(CompactWebView webView) {
        for (BaseModule module : mModules) {
            module.addJavascriptInterface(webView);
        }
    }

    @Override
    public void onPause() {
        for (BaseModule module : mModules) {
            module.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        for (BaseModule module : mModules) {
            module.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTitleClick() {
        for (BaseModule module : mModules) {
            module.onTitleClick();
        }
    }

    /**
     * The first load: a module may take it (onLoadUrl true); otherwise the page's URL, made into
     * a gourl or goshop link where needed, is loaded.
     */
    @Override
    public boolean loadUrl() {
        String url = mUrlBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (BaseModule module : mModules) {
            if (module.onLoadUrl(url)) {
                return true;
            }
        }
        mIWebViewUI.loadUrl(url);
        return true;
    }

    @Override
    public void reload() {
        CompactWebView webView = mIWebViewUI.getWebView();
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void reloadWJssdk() {
        for (BaseModule module : mModules) {
            module.reloadWJssdk();
        }
    }

    @Override
    public boolean reloadWSubscribe() {
        for (BaseModule module : mModules) {
            if (module.reloadWSubscribe()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doBeforeFinish() {
        for (BaseModule module : mModules) {
            module.doBeforeFinish();
        }
    }

    @Override
    public void onDestroy() {
        for (BaseModule module : mModules) {
            module.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (BaseModule module : mModules) {
            module.onSaveInstanceState(outState);
        }
    }

    @Override
    public String getShopId() {
        return mUrlBean.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (BaseModule module : mModules) {
            module.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // ---- shop page business (the outer dispatcher fills these) ----

    /**
     * What the page shows after a goshop jump: the first module's answer, else the defaults.
     */
    public RuleInfo doGoshopTips(String url) {
        for (BaseModule module : mModules) {
            RuleInfo info = module.doGoshopTips(url);
            if (info != null) {
                return info;
            }
        }
        return new RuleInfo();
    }

    public void showGoshopPopUp() {
        for (BaseModule module : mModules) {
            module.showGoshopPopUp();
        }
    }

    public void requestFav(int action) {
        for (BaseModule module : mModules) {
            module.requestFav(action);
        }
    }

    public void requestCommonFav(String cid) {
        for (BaseModule module : mModules) {
            module.requestCommonFav(cid);
        }
    }

    public void bottomItemDataUpdate(int type, int bid, String infoTxt, int iconType) {
        for (BaseModule module : mModules) {
            module.bottomItemDataUpdate(type, bid, infoTxt, iconType);
        }
    }

    public void onAfterGoshopTips(String pid, String shopId, String sellerNick, String goshop) {
    }

    public void onAfterGoshop(String goshopUrl, String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            mUrlBean.setId(shopId);
        }
        for (BaseModule module : mModules) {
            module.onAfterGoshop(goshopUrl, shopId);
        }
    }
}
