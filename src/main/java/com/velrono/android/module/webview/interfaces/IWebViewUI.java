/*
 * Declares what a web-page screen exposes to its logic: the CompactWebView and its client objects,
 * loading URLs and JavaScript, title and progress display, full-screen custom views, menu
 * visibility, back and forward navigation, and starting activities. IGeneralUI, IHaitaoUi,
 * IOuterUI and ITitleContract each extend it with screen-specific calls.
 */
package com.velrono.android.module.webview.interfaces;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.velrono.android.basicarc.model.bean.GoshopInfoYqg;
import com.velrono.browsercore.CompactWebBackForwardList;
import com.velrono.browsercore.CompactWebChromeClient;
import com.velrono.browsercore.CompactWebView;
import com.velrono.browsercore.CompactWebViewClient;

import java.util.Map;

public interface IWebViewUI {
	/**
	 * Bit flags for setMoreMenu's mask. Interface fields are implicitly static, and the flags
	 * combine with OR: SHARE_MENU_MASK | FAV_MENU_MASK gives 0x3, which selects both menus.
	 */
	public final int SHARE_MENU_MASK = 0x1;
	public final int FAV_MENU_MASK = 0x2;
	public final int FLT_MENU_MASK = 0x4;
	public final int FAV_ACTION_MENU_MASK = 0x8;
	
	View getParentView();
	CompactWebView getWebView();
	CompactWebViewClient getWebViewClient();
	CompactWebChromeClient getWebChromeClient();
	void loadUrl(String url, Map<String, String> additionalHttpHeaders);
	void loadUrl(String url);
	void loadJs(String url);
	void finishPage();
	void setTitle(String title, String postObj);
	void showProgressBar(String title);
	void hideProgressBar();
	void setProgressBarVisible(boolean visible);
	/**
	 * Takes the same view and callback pair that IWebViewBusiness.onShowCustomView receives.
	 */
	void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
	void onHideCustomView();
	boolean isFragmentAdded();
	void setMoreMenu(int visibility, int mask);
	void showYiqigou(GoshopInfoYqg infoYqg);
	void doCloseWv(String targetUrl);
	void showTbBtLayer(boolean show, String bottomText);
	void showCloseTransparentWv();
	void hideCloseTransparentWv();
	void startActivityForResult(Intent intent, int requestCode);
	void startActivity(Intent intent);
	void openVelronoScheme(String url, int fastAuth, String referrer);
	boolean showWebProgress();
	void uiOnPageFinish();
	void uiOnPageStart();
	boolean goBack();
	boolean refresh();
	void goForward();
	CompactWebBackForwardList copyBackForwardList();
}
