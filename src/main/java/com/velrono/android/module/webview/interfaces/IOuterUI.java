/*
 * Extends the web-view UI contract with an alert dialog, its showing state, and a callback that
 * receives shop info keyed by string.
 */
package com.velrono.android.module.webview.interfaces;

import android.content.DialogInterface;

import com.velrono.android.basicarc.model.bean.ShopInfoBean;

import java.util.HashMap;

public interface IOuterUI extends IWebViewUI  {
	boolean isAlertShowing();
	void showAlertDialog(DialogInterface.OnDismissListener listener);
	void onShowDataUpdated(HashMap<String,ShopInfoBean> shopInfoHashMap);
}
