package com.velrono.android.module.webview.interfaces;

/**
 * Favourite entries of a page's title bar and the bubble shown after adding.
 */
public interface IFavUI {
    void showFavBubble(boolean isCommon);

    void showFav(boolean visible, boolean status);

    void showCommonFav(int visiable, boolean status);

    void refreshCommonFav(boolean positive);

    void setFavType(int type);

    void showRequestSuccess();

    void showRequestError(String error);
}
