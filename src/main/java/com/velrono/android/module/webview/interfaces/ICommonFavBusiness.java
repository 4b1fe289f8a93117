package com.velrono.android.module.webview.interfaces;

/**
 * Common favourite of a page: "add" or "del".
 */
public interface ICommonFavBusiness {
    void requestCommonFav(String cid);
}
