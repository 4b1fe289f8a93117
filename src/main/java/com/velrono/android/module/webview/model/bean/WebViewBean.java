package com.velrono.android.module.webview.model.bean;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrono.browsercore.CompactWebView;

/**
 * State of one browser page: the launch extras (url, shop, lc as tc, style, nav/back/loading
 * switches, wap mode) and the page's web view. The SDK getters give the platform objects behind
 * the web view, for SDKs that take a WebView.
 */
public class WebViewBean {
    private CompactWebView webView;
    private String url;
    private String shopid;
    private String title;
    private String mTc;
    private int isWap = 1;
    private int style;
    private int noNav;
    private int noBack;
    private int noloading;
    private boolean thsFlag;
    private long taobaoId;
    private boolean loadFunFlag;
    private long time;
    private DispatcherDataBean dispatcherData = new DispatcherDataBean();

    public CompactWebView getWebView() {
        return webView;
    }

    public void setWebView(CompactWebView webView) {
        this.webView = webView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmTc() {
        return mTc;
    }

    public void setmTc(String mTc) {
        this.mTc = mTc;
    }

    public int getIsWap() {
        return isWap;
    }

    public void setIsWap(int isWap) {
        this.isWap = isWap;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNoNav() {
        return noNav;
    }

    public void setNoNav(int noNav) {
        this.noNav = noNav;
    }

    public int getNoBack() {
        return noBack;
    }

    public void setNoBack(int noBack) {
        this.noBack = noBack;
    }

    public int getNoloading() {
        return noloading;
    }

    public void setNoloading(int noloading) {
        this.noloading = noloading;
    }

    public boolean isThsFlag() {
        return thsFlag;
    }

    public void setThsFlag(boolean thsFlag) {
        this.thsFlag = thsFlag;
    }

    public long getTaobaoId() {
        return taobaoId;
    }

    public void setTaobaoId(long taobaoId) {
        this.taobaoId = taobaoId;
    }

    public boolean isLoadFunFlag() {
        return loadFunFlag;
    }

    public void setLoadFunFlag(boolean loadFunFlag) {
        this.loadFunFlag = loadFunFlag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Switches the page got from the server or from H5 (e.g. no outer browser).
     */
    public DispatcherDataBean getDispatcherData() {
        return dispatcherData;
    }

    /**
     * The platform WebView behind the page, or a new one when the page has none.
     */
    public WebView getSDKWebview(Context context) {
        if (webView != null && webView.getLayoutEntity() instanceof WebView) {
            return (WebView) webView.getLayoutEntity();
        }
        return new WebView(context);
    }

    public WebViewClient getSDKWebViewClient() {
        if (webView != null && webView.getRealResourceClient() instanceof WebViewClient) {
            return (WebViewClient) webView.getRealResourceClient();
        }
        return new WebViewClient();
    }

    public WebChromeClient getSDKWebChromeClient() {
        if (webView != null && webView.getRealUIClient() instanceof WebChromeClient) {
            return (WebChromeClient) webView.getRealUIClient();
        }
        return new WebChromeClient();
    }
}
