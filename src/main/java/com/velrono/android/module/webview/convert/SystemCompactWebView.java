package com.velrono.android.module.webview.convert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.IBinder;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrono.browsercore.CompactGeolocationPermissions;
import com.velrono.browsercore.CompactHitTestResult;
import com.velrono.browsercore.CompactJsPromptResult;
import com.velrono.browsercore.CompactJsResult;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebBackForwardList;
import com.velrono.browsercore.CompactWebChromeClient;
import com.velrono.browsercore.CompactWebResourceRequest;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebSettings;
import com.velrono.browsercore.CompactWebView;
import com.velrono.browsercore.CompactWebViewClient;

import java.util.Map;

/**
 * CompactWebView over the platform WebView: every call goes to the wrapped {@link SystemWebView},
 * and the platform client callbacks are turned into the Compact clients' callbacks.
 */
public class SystemCompactWebView implements CompactWebView {
    private final WebView mWebView;
    private CompactWebViewClient mClient = new CompactWebViewClient();
    private CompactWebChromeClient mChromeClient = new CompactWebChromeClient();
    private final WebViewClient mRealClient;
    private final WebChromeClient mRealChromeClient;

    public SystemCompactWebView(WebView webView) {
        mWebView = webView;
        mRealClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mClient.shouldOverrideUrlLoading(SystemCompactWebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mClient.shouldOverrideUrlLoading(SystemCompactWebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mClient.onPageStarted(SystemCompactWebView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mClient.onPageFinished(SystemCompactWebView.this, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                mClient.onLoadResource(SystemCompactWebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mClient.onReceivedError(SystemCompactWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mClient.onReceivedSslError(SystemCompactWebView.this, new CompactSslErrorHandler(handler), error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (!mClient.onReceivedHttpAuthRequest(SystemCompactWebView.this, handler, host, realm)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return toReal(mClient.shouldInterceptRequest(SystemCompactWebView.this, url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return toReal(mClient.shouldInterceptRequest(SystemCompactWebView.this,
                        new CompactWebResourceRequest(request)));
            }
        };
        mRealChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mChromeClient.onProgressChanged(SystemCompactWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mChromeClient.onReceivedTitle(SystemCompactWebView.this, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                mChromeClient.onReceivedIcon(SystemCompactWebView.this, icon);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return mChromeClient.onJsAlert(SystemCompactWebView.this, url, message, new CompactJsResult(result));
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return mChromeClient.onJsPrompt(SystemCompactWebView.this, url, message, defaultValue, new CompactJsPromptResult(result));
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return mChromeClient.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                mChromeClient.onGeolocationPermissionsShowPrompt(origin, new CompactGeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        callback.invoke(origin, allow, retain);
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String accept = fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "";
                return mChromeClient.onShowFileChooser(filePathCallback, accept);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mChromeClient.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                mChromeClient.onHideCustomView();
            }
        };
        mWebView.setWebViewClient(mRealClient);
        mWebView.setWebChromeClient(mRealChromeClient);
    }

    private static WebResourceResponse toReal(CompactWebResourceResponse response) {
        return response == null ? null : response.toWebResourceResponse();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public CompactWebBackForwardList copyBackForwardList() {
        return new CompactWebBackForwardList(mWebView.copyBackForwardList());
    }

    @Override
    public View getLayoutEntity() {
        return mWebView;
    }

    @Override
    public Object getRealResourceClient() {
        return mRealClient;
    }

    @Override
    public Object getRealUIClient() {
        return mRealChromeClient;
    }

    @Override
    public void setWebViewClientEx(CompactWebViewClient client) {
        mClient = client == null ? new CompactWebViewClient() : client;
    }

    @Override
    public void setWebChromeClientEx(CompactWebChromeClient client) {
        mChromeClient = client == null ? new CompactWebChromeClient() : client;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        mWebView.setDownloadListener(listener);
    }

    @Override
    public void setInitialScale(int scale) {
        mWebView.setInitialScale(scale);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        if (headers == null) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        mWebView.setOnTouchListener(l);
    }

    @Override
    public IBinder getApplicationWindowToken() {
        return mWebView.getApplicationWindowToken();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public void setVisibility(int state) {
        mWebView.setVisibility(state);
    }

    @Override
    public void setEnabled(boolean state) {
        mWebView.setEnabled(state);
    }

    @Override
    public boolean isEnabled() {
        return mWebView.isEnabled();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public int getMeasuredHeight() {
        return mWebView.getMeasuredHeight();
    }

    @Override
    public void removeAllViews() {
        mWebView.removeAllViews();
    }

    @Override
    public boolean requestFocus(int focusDirection) {
        return mWebView.requestFocus(focusDirection);
    }

    @Override
    public CompactHitTestResult getHitTestResult() {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        return result == null ? null : new CompactHitTestResult(result.getType(), result.getExtra());
    }

    @Override
    public CompactWebSettings getSettings() {
        return new CompactWebSettings(mWebView.getSettings());
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public boolean post(Runnable what) {
        return mWebView.post(what);
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }
}
