package com.velrono.android.module.webview.interfaces;

/**
 * Rebate favourite of a product page: fetch its state, add (1) or remove (0).
 */
public interface IFavBusiness {
    void fetchData(String itemId, String itemVersion, String nick, String uid);

    void requestFav(int action);
}
