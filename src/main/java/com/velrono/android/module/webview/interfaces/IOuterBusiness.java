package com.velrono.android.module.webview.interfaces;

/**
 * Business of an outer (shop) page once the goshop jump has been made.
 */
public interface IOuterBusiness {
    void onAfterGoshop(String goshopUrl, String shopId);
}
