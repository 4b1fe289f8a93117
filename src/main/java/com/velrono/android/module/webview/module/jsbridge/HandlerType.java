/*
 * Action names that page scripts send over the bridge, matched by exact string comparison as keys
 * of CoreHandler's handler map. page_uuid_changed is never sent by a page; CoreHandler sends it to
 * its own handlers.
 */
package com.velrono.android.module.webview.module.jsbridge;

public final class HandlerType {
    static final String REFRESH_TYPE = "reloadWebView";
    static final String CUSTOM_BAR_TYPE = "customizeNavbar";
    static final String REGISTER_MODULE = "register";
    static final String PAGE_UUID_TYPE = "pageUUID";
    static final String PAGE_UUID_CHANGED = "page_uuid_changed";
    static final String CATCH_ORDER_CART = "captureOrders";
    static final String FAV_TYPE = "collectionOperation";
    static final String TB_LOGIN_STATUS = "shopLoginState";
    static final String WEBVIEW_FUNCTION_CONTROL = "useInternalBrowser";
    static final String AUTO_FILL_INFO = "autoFillInfo";
    static final String SHOW_INPUT_BOX = "inputtext";
    static final String OPEN_ADRB = "openAdrb";
    static final String UPLOAD_PIC = "upPic";
}
