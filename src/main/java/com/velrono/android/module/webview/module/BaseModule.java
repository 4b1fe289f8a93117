/*
 * Base class for WebView modules that implements the callback interfaces with empty bodies
 * returning false, null or nothing, so each subclass overrides only the hooks it needs. Callers
 * read a false from a boolean hook as "not handled", which is how the subclasses use
 * shouldOverrideUrlLoading. The class also holds state shared by subclasses: a dispatcher
 * reference, the hidden flag that onHiddenChanged keeps up to date, and a bar priority. Helpers
 * check the scheme and host and assemble the final goshop URL.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.webview.dispatcher.BaseDispatcher;
import com.velrono.android.module.webview.interfaces.IActivityCallBack;
import com.velrono.android.module.webview.interfaces.IBizCallback;
import com.velrono.android.module.webview.interfaces.IChromeCallback;
import com.velrono.android.module.webview.interfaces.ICommonFavBusiness;
import com.velrono.android.module.webview.interfaces.IVelronoRuleBusiness;
import com.velrono.android.module.webview.interfaces.IFavBusiness;
import com.velrono.android.module.webview.interfaces.IFragmentCallback;
import com.velrono.android.module.webview.interfaces.IOuterBusiness;
import com.velrono.android.module.webview.interfaces.IWebViewCallback;
import com.velrono.android.module.webview.interfaces.IWebViewIntercept;
import com.velrono.android.module.webview.model.bean.RuleInfo;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebView;

/**
 * <pre>
 * 描述： Module 的基类
 * </pre>
 */
public class BaseModule implements IActivityCallBack, IBizCallback, IChromeCallback,
        ICommonFavBusiness, IVelronoRuleBusiness, IFavBusiness, IFragmentCallback,
        IOuterBusiness, IWebViewCallback, IWebViewIntercept {

    protected BaseDispatcher mDispatcher; // 执行聚合的业务
    /**
     * Written only by onHiddenChanged. Before the first call it is false.
     */
    protected boolean isHidden; // 缓存当前demo显示是否是隐藏的

    /**
     * 检查scheme是否是fanli定义的scheme
     */
    protected boolean checkIfanliScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme) && VelronoConfig.VELRONO_SCHEME.equalsIgnoreCase(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * 检查host是否是fanli的host
     */
    protected boolean checkIfanliHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else if ("m.portal.example".equalsIgnoreCase(host) || "m.portal-alt.example".equalsIgnoreCase(host)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Reads a plain field that is 0 until setBarPriority is called. This class never interprets
     * the value itself.
     */
    public int getBarPriority() {
        return barPriority;
    }

    public void setBarPriority(int barPriority) {
        this.barPriority = barPriority;
    }


    private int barPriority; // 控制Bar的优先级

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // The default returns false, leaving the intent to other handling.
        return false;
    }

    @Override
    public void onInitData(Intent intent, WebViewBean webBean) {
    }

    @Override
    public boolean onLoadUrl(String url) {
        return false;
    }

    @Override
    public void addJavascriptInterface(CompactWebView view) {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * The default declines every URL. A subclass returns true to stop normal loading of a URL it
     * consumed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        return false;
    }

    @Override
    public boolean onReceivedSslError(CompactWebView view,
                                      CompactSslErrorHandler handler, SslError error) {
        return false;
    }

    @Override
    public boolean onReceivedHttpAuthRequest(CompactWebView view,
                                             HttpAuthHandler handler, String host, String realm) {

        return false;
    }


    @Override
    public boolean onReceivedError(CompactWebView view, int errorCode,
                                   String description, String failingUrl) {
        return false;
    }

    @Override
    public boolean onPageFinished(CompactWebView view, VelronoUrl url) {
        return false;
    }

    @Override
    public boolean onPageStarted(CompactWebView view, VelronoUrl url, Bitmap favicon) {
        return false;
    }

    @Override
    public boolean onLoadResource(CompactWebView view, VelronoUrl url) {
        return false;
    }

    @Override
    public void onReceivedTitle(CompactWebView view, String title) {

    }

    @Override
    public void onProgressChanged(CompactWebView view, int newProgress) {
    }

    @Override
    public void doBeforeFinish() {

    }

    @Override
    public RuleInfo doGoshopTips(String url) {
        // A null result means this module has no tip to show.
        return null;
    }

    @Override
    public boolean onLoadInterrupt(CompactWebView view, VelronoUrl url) {
        return false;
    }

    @Override
    public void showGoshopPopUp() {
    }

    @Override
    public void fetchData(String itemId, String itemVersion, String nick,
                          String uid) {

    }

    @Override
    public void requestFav(int action) {

    }

    @Override
    public void requestCommonFav(String cid) {

    }

    @Override
    public void bottomItemDataUpdate(int buyCount, int favCount, String timeLeft,
                                     int mobile) {

    }

    public void tryShowBottomBar() {
    }

    public void tryHideBottomBar() {

    }

    @Override
    public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url) {
        // A null result means this module supplies no response for the request.
        return null;
    }

    @Override
    public boolean reloadWSubscribe() {
        return false;
    }


    @Override
    public void reloadWJssdk() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        this.isHidden = hidden;
    }

    @Override
    public void onAfterGoshop(String goshopUrl, String urlPattern) {

    }

    /**
     * 最终处理，交给goshop的url
     */
    protected String getFinalGoshopUrl(Context context, String url, UrlBean urlBean,
                                       WebViewBean webBean) {
        Parameters params = UrlUtils.getParamsFromUrl(url);
        String uidStr = params.getParameter("uid");
        String lcStr = params.getParameter("lc");
        urlBean.setLcTime(VelronoUtils.getCurrentTimeSeconds());
        if (TextUtils.isEmpty(lcStr)) {
            VelronoUrl velronoUrl = new VelronoUrl(url);
            velronoUrl.addOrIgnoreQuery("lc", webBean.getmTc());
            url = velronoUrl.build();
        }
        String rst = "";
        // uid 为非负整数时直接使用原 url
        if (!TextUtils.isEmpty(uidStr) && uidStr.matches("\\d+")) {
            rst = url;
        } else {
            // With valid user OAuth, any uid in the URL is removed and the logged-in form of the
            // packing helper is used. Otherwise, the uid is taken from urlBean.
            if (Utils.isUserOAuthValid()) {
                if (!TextUtils.isEmpty(uidStr)) {
                    VelronoUrl velronoUrl = new VelronoUrl(url);
                    velronoUrl.removeQuery("uid");
                    url = velronoUrl.build();
                }
                rst = Utils.getAlreadyPackedAuthGoshop(context, url, webBean.getmTc());
            } else {
                if (!TextUtils.isEmpty(uidStr)) {
                    VelronoUrl velronoUrl = new VelronoUrl(url);
                    velronoUrl.removeQuery("uid");
                    url = velronoUrl.build();
                }
                // If urlBean.getUid() does not parse as an int, 19 is passed instead. The
                // exception is printed and not rethrown.
                int uid = 19;
                try {
                    uid = Integer.parseInt(urlBean.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rst = Utils.getAlreadyPackedAuthGoshop(context, url, Integer.valueOf(uid), webBean.getmTc());
            }
        }
        return rst;
    }
}
