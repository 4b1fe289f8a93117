/*
 * Declares the logic side of a web page. Its methods mirror the platform WebViewClient and
 * WebChromeClient callbacks, with the Compact* wrapper types used in place of WebView, the SSL
 * handler, the JS result and the resource request and response. Alongside them sit the owning
 * screen's lifecycle hooks, from onCreate through onDestroy, plus state saving and activity
 * results. One implementation can therefore receive page events and lifecycle calls together. The
 * interface itself fixes no call order.
 */
package com.velrono.android.module.webview.interfaces;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;

import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.browsercore.CompactGeolocationPermissions;
import com.velrono.browsercore.CompactJsResult;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebResourceRequest;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebView;

public interface IWebViewBusiness {
	//from WebViewClient
	public boolean shouldOverrideUrlLoading(CompactWebView view, String url);
	/**
	 * There are two interception overloads, one given only the URL string and one given the full
	 * wrapped request, so an implementation may need to handle both in the same way.
	 */
	public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url);
	public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, CompactWebResourceRequest request);
	public boolean onReceivedHttpAuthRequest(CompactWebView view,
			HttpAuthHandler handler, String host, String realm);
	public void onReceivedError(CompactWebView view, int errorCode,
			String description, String failingUrl);
	public void onLoadResource(CompactWebView view, String url);
	public void onReceivedSslError(CompactWebView view, CompactSslErrorHandler handler, SslError error);
	public void onPageFinished(CompactWebView view, String url);
	public void onPageStarted(CompactWebView view, String url);
	
	//from WebChromeClient
	public boolean onJsAlert(CompactWebView view, String url, String message, CompactJsResult result);
    public void onProgressChanged(CompactWebView view, int newProgress);
    public void onReceivedTitle(CompactWebView view, String title);
    public void onGeolocationPermissionsShowPrompt(String origin, CompactGeolocationPermissions.Callback callback);
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
	public void onHideCustomView();
	
	/**
	 * These hooks are named after Activity and Fragment callbacks: onHiddenChanged is the fragment
	 * form and onNewIntent the activity form. Nothing in this interface enforces the order in
	 * which they are called.
	 */
	public void onCreate(Bundle savedInstanceState);
	public void initData(Intent intent, WebViewBean bean);
	public void onStart();
	public void onRestart();
	public void onResume();
	public boolean onNewIntent(Intent intent);
	public void addJavascriptInterface(CompactWebView webView);
	public void onPause();
	public void onHiddenChanged(boolean hidden);
	public void onStop();
	public void onTitleClick();
	public boolean loadUrl();
	public void reload();
	public void reloadWJssdk();
	public boolean reloadWSubscribe();
	public void doBeforeFinish();
	public void onDestroy();
	public void onSaveInstanceState(Bundle outState);
	public String getShopId();

	/**
	 * Uses the platform's activity-result signature, so requestCode matches the value passed to
	 * IWebViewUI.startActivityForResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent);
}
