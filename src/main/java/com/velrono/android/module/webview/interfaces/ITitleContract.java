/*
 * Extends the web-view UI contract with title-area state that a JsTitleBean can update and callers
 * can reset.
 */
package com.velrono.android.module.webview.interfaces;

import com.velrono.android.module.webview.model.bean.JsTitleBean;

public interface ITitleContract extends IWebViewUI {

    void resetArea();

    boolean updateArea(JsTitleBean bean);

    void refreshFromH5();

    void resetTitleState();
}
