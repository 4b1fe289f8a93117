package com.velrono.android.module.webview.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.velrono.android.basicarc.model.bean.GoshopInfoYqg;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.webview.convert.BrowserManager;
import com.velrono.android.module.webview.dispatcher.BaseDispatcher;
import com.velrono.android.module.webview.dispatcher.OuterDispatcher;
import com.velrono.android.module.webview.interfaces.ITitleContract;
import com.velrono.android.module.webview.model.bean.JsTitleBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.browsercore.CompactWebBackForwardList;
import com.velrono.browsercore.CompactWebChromeClient;
import com.velrono.browsercore.CompactWebView;
import com.velrono.browsercore.CompactWebViewClient;

import java.util.Map;

/**
 * Base of the app's browser pages. It reads the launch extras into a {@link WebViewBean} (url,
 * shop_id, shop_title, lc, iswap, style, nonav, noback, noloading, ths, num_id, alt), builds the
 * page's web view for the core the URL asks for, joins its clients to the page's business
 * ({@link #mWebViewManager}: a dispatcher with the page's modules) and hands the host's lifecycle
 * and results on to it. Subclasses add the web view to their layout and start the first load.
 */
public abstract class BaseFragmentWebview extends BaseFragment implements ITitleContract {

    protected Context mContext;
    protected WebViewBean webViewBean = new WebViewBean();
    protected CompactWebView mCommonWebView;
    protected BaseDispatcher mWebViewManager;
    protected int noBack;
    protected int noNav;
    protected int style;
    protected String alt;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private final CompactWebViewClient mWebViewClient = new CompactWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(CompactWebView view, String url) {
            return mWebViewManager.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(CompactWebView view, String url) {
            mWebViewManager.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(CompactWebView view, String url) {
            mWebViewManager.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(CompactWebView view, String url) {
            mWebViewManager.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(CompactWebView view, int errorCode, String description, String failingUrl) {
            mWebViewManager.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(CompactWebView view, com.velrono.browsercore.CompactSslErrorHandler handler,
                                       android.net.http.SslError error) {
            mWebViewManager.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean onReceivedHttpAuthRequest(CompactWebView view, android.webkit.HttpAuthHandler handler,
                                                 String host, String realm) {
            return mWebViewManager.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public com.velrono.browsercore.CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url) {
            return mWebViewManager.shouldInterceptRequest(view, url);
        }
    };

    private final CompactWebChromeClient mWebChromeClient = new CompactWebChromeClient() {
        @Override
        public void onProgressChanged(CompactWebView view, int newProgress) {
            ProgressBar progressBar = getProgressBar();
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
            mWebViewManager.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(CompactWebView view, String title) {
            mWebViewManager.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(CompactWebView view, String url, String message, com.velrono.browsercore.CompactJsResult result) {
            return mWebViewManager.onJsAlert(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, com.velrono.browsercore.CompactGeolocationPermissions.Callback callback) {
            mWebViewManager.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            mWebViewManager.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            mWebViewManager.onHideCustomView();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebViewManager = createWebViewManager((Activity) mContext);
        mWebViewManager.onCreate(savedInstanceState);
    }

    /**
     * The page's business: the plain dispatcher for inner pages (browser type 2), the outer
     * dispatcher with the goshop modules for shop pages.
     */
    protected BaseDispatcher createWebViewManager(Activity activity) {
        if (getBrowserType() == 2) {
            return new BaseDispatcher(activity, this, webViewBean);
        }
        return new OuterDispatcher(activity, this, webViewBean);
    }

    /**
     * 1 outer (shop) page, 2 inner page, 3 the shop browser.
     */
    protected abstract int getBrowserType();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(BaseSherlockActivity.fragmentArgumentsToIntent(getArguments()));
    }

    /**
     * Reads the extras and sets the web view up. True when the page was not set up (no URL: the
     * page closes).
     */
    public boolean initData(Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url) && intent.getData() != null) {
            url = intent.getData().toString();
        }
        if (TextUtils.isEmpty(url)) {
            finishPage();
            return true;
        }
        webViewBean.setUrl(url);
        webViewBean.setShopid(intent.getStringExtra("shop_id"));
        webViewBean.setTitle(intent.getStringExtra("shop_title"));
        webViewBean.setmTc(intent.getStringExtra("lc"));
        WebUtils.setConvertTc(webViewBean, url);
        webViewBean.setIsWap(intent.getIntExtra("iswap", 1));
        style = intent.getIntExtra("style", 0);
        webViewBean.setStyle(style);
        noNav = intent.getIntExtra("nonav", 0);
        webViewBean.setNoNav(noNav);
        noBack = intent.getIntExtra("noback", 0);
        webViewBean.setNoBack(noBack);
        webViewBean.setNoloading(intent.getIntExtra("noloading", 0));
        webViewBean.setThsFlag(intent.getIntExtra("ths", 0) == 1);
        webViewBean.setTaobaoId(intent.getLongExtra("num_id", 0L));
        alt = intent.getStringExtra("alt");

        mCommonWebView = getBareWebViewForThisFragment(BrowserManager.getCoreType(url));
        webViewBean.setWebView(mCommonWebView);
        mCommonWebView.setWebViewClientEx(mWebViewClient);
        mCommonWebView.setWebChromeClientEx(mWebChromeClient);
        mWebViewManager.addJavascriptInterface(mCommonWebView);
        mWebViewManager.initData(intent, webViewBean);

        if (!TextUtils.isEmpty(webViewBean.getTitle())) {
            setActionBarTitle(webViewBean.getTitle(), null);
        }
        if (noNav != 0) {
            setTitlebarVisible(false);
        }
        return false;
    }

    protected CompactWebView getBareWebViewForThisFragment(int coreType) {
        return WebUtils.getCommonWebView(mContext, coreType);
    }

    protected void setActionBarTitle(String title, String subTitle) {
        if (mIFragmentListener != null) {
            mIFragmentListener.updateTitle(title, subTitle);
        }
    }

    public void setTitlebarVisible(boolean visable) {
    }

    protected ProgressBar getProgressBar() {
        return null;
    }

    /**
     * Where a page's full-screen video is shown.
     */
    public ViewGroup getVideoContainer() {
        return null;
    }

    public void onBackPressed() {
        if (!goBack()) {
            finishPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCommonWebView != null) {
            mCommonWebView.onResume();
        }
        mWebViewManager.onResume();
    }

    @Override
    public void onPause() {
        mWebViewManager.onPause();
        if (mCommonWebView != null) {
            mCommonWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        mWebViewManager.onStop();
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mWebViewManager.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebViewManager != null) {
            mWebViewManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onRestart() {
        mWebViewManager.onRestart();
    }

    public void onNewIntent(Intent intent) {
        mWebViewManager.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        mWebViewManager.doBeforeFinish();
        mWebViewManager.onDestroy();
        if (mCommonWebView != null) {
            mCommonWebView.destroy();
        }
        super.onDestroy();
    }

    // ---- IWebViewUI ----

    @Override
    public View getParentView() {
        return getView();
    }

    @Override
    public CompactWebView getWebView() {
        return mCommonWebView;
    }

    @Override
    public CompactWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public CompactWebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mCommonWebView != null && !TextUtils.isEmpty(url)) {
            mCommonWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (mCommonWebView != null && !TextUtils.isEmpty(url)) {
            mCommonWebView.loadUrl(url);
        }
    }

    @Override
    public void loadJs(String url) {
        WebUtils.loadJs(mCommonWebView, url);
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A page title is shown only when the launch gave none.
     */
    @Override
    public void setTitle(String title, String postObj) {
        if (TextUtils.isEmpty(webViewBean.getTitle()) && !TextUtils.isEmpty(title)) {
            setActionBarTitle(title, null);
        }
    }

    @Override
    public void showProgressBar(String title) {
        setProgressBarVisible(true);
    }

    @Override
    public void hideProgressBar() {
        setProgressBarVisible(false);
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        ViewGroup container = getVideoContainer();
        if (container == null || view == null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        onHideCustomView();
        mCustomView = view;
        mCustomViewCallback = callback;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        ViewGroup container = getVideoContainer();
        if (mCustomView != null && container != null) {
            container.removeView(mCustomView);
            container.setVisibility(View.GONE);
        }
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void setMoreMenu(int visibility, int mask) {
    }

    @Override
    public void showYiqigou(GoshopInfoYqg infoYqg) {
    }

    /**
     * A page asks to close itself; with a target URL, the link opens after closing.
     */
    @Override
    public void doCloseWv(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            Utils.openVelronoScheme(mContext, targetUrl);
        }
        finishPage();
    }

    @Override
    public void showTbBtLayer(boolean show, String bottomText) {
    }

    @Override
    public void showCloseTransparentWv() {
    }

    @Override
    public void hideCloseTransparentWv() {
    }

    @Override
    public void openVelronoScheme(String url, int fastAuth, String referrer) {
        Utils.openVelronoScheme(mContext, url);
    }

    @Override
    public boolean showWebProgress() {
        return webViewBean.getNoloading() == 0;
    }

    @Override
    public void uiOnPageFinish() {
    }

    @Override
    public void uiOnPageStart() {
    }

    @Override
    public boolean goBack() {
        if (mCommonWebView != null && mCommonWebView.canGoBack()) {
            mCommonWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean refresh() {
        if (mCommonWebView != null) {
            mCommonWebView.reload();
            return true;
        }
        return false;
    }

    @Override
    public void goForward() {
        if (mCommonWebView != null && mCommonWebView.canGoForward()) {
            mCommonWebView.goForward();
        }
    }

    @Override
    public CompactWebBackForwardList copyBackForwardList() {
        return mCommonWebView == null ? null : mCommonWebView.copyBackForwardList();
    }

    // ---- ITitleContract: the page's own title from H5 ----

    @Override
    public void resetArea() {
        resetTitleState();
    }

    @Override
    public boolean updateArea(JsTitleBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return false;
        }
        setActionBarTitle(bean.getTitle(), null);
        return true;
    }

    @Override
    public void refreshFromH5() {
        refresh();
    }

    @Override
    public void resetTitleState() {
        String title = !TextUtils.isEmpty(webViewBean.getTitle()) ? webViewBean.getTitle()
                : mCommonWebView == null ? null : mCommonWebView.getTitle();
        if (title != null) {
            setActionBarTitle(title, null);
        }
    }
}
