package com.velrono.android.basicarc.util.ifanli.handler.showpage;

import android.content.Context;

import com.velrono.android.module.webview.model.bean.GoshopResponse;

/**
 * Strategy for one shop's showPage jump. ShowPageHandler asks isShopAPPInstalled first and then
 * isNeedGoshop. The onGoshop callbacks are used only on the goshop path, and onGoshopStart is
 * called after the request task is launched.
 */
interface IShowPagerExecutor {

    /**
     * 返回对应的APP是否可用
     *
     * @return
     */
    boolean isShopAPPInstalled();

    /**
     * 是否需要通过gosho 服务器跳转
     *
     * @param url
     * @return
     */
    boolean isNeedGoshop(String url);

    /**
     * 生成gosho地址
     *
     * @param url
     * @param lc
     * @return
     */
    String generateGoShopUrl(String url, String lc);

    /**
     * 若不需goshop跳转,则处理跳转
     *
     * @param context
     * @param url
     */
    void handleWithoutGoShop(Context context, String url);

    /**
     * 若不可用,则处理跳转
     *
     * @param context
     * @param url
     * @param lc
     */
    void handleWithoutApp(Context context, String url, String lc);

    /**
     * gosho开始处理
     *
     * @param context
     * @param completeGoShopUrl
     * @param mShopId
     */
    void onGoshopStart(Context context, String completeGoShopUrl, String mShopId);

    /**
     * gosho处理成功
     *
     * @param context
     * @param completeGoShopUrl
     * @param result
     */
    void onGoshopSuccess(Context context, String completeGoShopUrl, GoshopResponse result);

    /**
     * gosho处理失败
     */
    public void onGoshopFail(Context context, String goShopUrl, int errorCode, String errorMsg);
}
