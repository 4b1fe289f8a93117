/*
 * Extends the web-view UI contract with a bottom bar filled from a HaitaoBean, its loading and
 * hidden states, and two icon toggles.
 */
package com.velrono.android.module.webview.interfaces;

import com.velrono.android.module.webview.model.bean.HaitaoBean;

public interface IHaitaoUi extends IWebViewUI {
	void showLoadingBottom();
	void updateHaitaoBottom(HaitaoBean bean);
	void hideHaitaoBottom();
    void updateCSIconVisible(boolean visible, boolean newMsg, HaitaoBean haitaoBean);
    void updateTlIconVisible(boolean prompt, boolean loading);
}
