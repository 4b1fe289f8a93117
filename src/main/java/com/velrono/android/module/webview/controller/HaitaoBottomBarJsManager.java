package com.velrono.android.module.webview.controller;

import android.text.TextUtils;

import com.velrono.android.basicarc.util.Utils;

/**
 * The script injected into a cross-border shop's pages: it reports the page's URL to the app
 * through androidBottomBar.sendToAndroid({"url": ...}) so the bar follows in-page navigation.
 * Shop-specific scripts ship as assets js/haitao_bar_SHOPID.js, the common one as
 * js/haitao_bar.js.
 */
public class HaitaoBottomBarJsManager {
    private final String mShopId;
    private String mContent;

    public HaitaoBottomBarJsManager(String shopId) {
        mShopId = shopId;
    }

    public String getJsContent(String shopId) {
        if (mContent == null) {
            String id = TextUtils.isEmpty(shopId) ? mShopId : shopId;
            String content = TextUtils.isEmpty(id) ? null : Utils.getAssetsString("js/haitao_bar_" + id + ".js");
            if (TextUtils.isEmpty(content)) {
                content = Utils.getAssetsString("js/haitao_bar.js");
            }
            mContent = content;
        }
        return mContent;
    }
}
