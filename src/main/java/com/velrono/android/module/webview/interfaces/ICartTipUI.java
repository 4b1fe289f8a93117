package com.velrono.android.module.webview.interfaces;

/**
 * Cart tip (a Lua view above the bottom bar) of a shop page.
 */
public interface ICartTipUI {
    void showCartTip(int marginLeft, int marginBottom, String luaPath);

    void hideCartTip();

    void moveCartTip(Float value);
}
