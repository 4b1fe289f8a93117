package com.velrono.android.module.webview.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrono.android.basicarc.manager.AlibabaSDKManager;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.browsercore.CompactWebView;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * On Taobao/Tmall shop pages (shop 712) the shop's web login page is replaced by the Baichuan
 * login: when the page would open the web login, the SDK login is shown instead and, once it
 * succeeds, the page the login was for loads again.
 */
public class BCLoginReplaceHelper {
    private static final String TAOBAO_SHOP_ID = "712";
    private static final Pattern LOGIN_PAGE = Pattern.compile(
            "^https?://login\\.(m\\.)?(taobao|tmall)\\.com/.*");

    private final Context mContext;
    private final IWebViewUI mIWebViewUI;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mShopId;
    private boolean mLoginShowing;

    public BCLoginReplaceHelper(Context context, IWebViewUI iWebViewUI) {
        mContext = context;
        mIWebViewUI = iWebViewUI;
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    /**
     * True when the URL is a web login that the SDK login replaces (the page is then not loaded).
     */
    public boolean processUrl(String url, Map<String, String> extraHeaders) {
        return replaceLogin(url);
    }

    public boolean shouldOverrideUrlLoading(CompactWebView view, String url) {
        return replaceLogin(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private boolean replaceLogin(String url) {
        if (!TAOBAO_SHOP_ID.equals(mShopId) || TextUtils.isEmpty(url) || !LOGIN_PAGE.matcher(url).matches()) {
            return false;
        }
        if (mLoginShowing) {
            return true;
        }
        mLoginShowing = true;
        final String redirect = android.net.Uri.parse(url).getQueryParameter("redirectURL");
        AlibabaSDKManager.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoginShowing = false;
                        if (!TextUtils.isEmpty(redirect)) {
                            mIWebViewUI.loadUrl(redirect);
                        } else {
                            mIWebViewUI.refresh();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoginShowing = false;
                    }
                });
            }
        });
        return true;
    }
}
