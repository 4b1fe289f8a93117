/*
 * Declares one engine-neutral web view contract covering loading, history navigation, JavaScript
 * bridging, lifecycle, cache and view operations, with signatures that mirror
 * android.webkit.WebView. Page and UI callbacks are registered as CompactWebViewClient and
 * CompactWebChromeClient objects instead of engine-specific classes.
 */
package com.velrono.browsercore;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;

import java.util.Map;

public interface CompactWebView {
    /**
     * The three type codes label the engine kind behind an implementation: 0 for none, 1 for the
     * platform WebView and 2 for Crosswalk.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEBVIEW = 1;
    public static final int TYPE_CROSSWALK = 2;

    void loadUrl(String url);

    boolean canGoBack();
    boolean canGoForward();
    void goBack();
    void goForward();
    void goBackOrForward(int steps);

    void stopLoading();
    void reload();

    float getScale();

    String getUrl();
    String getTitle();
    String getOriginalUrl();

    CompactWebBackForwardList copyBackForwardList();

    View getLayoutEntity();

    /**
     * Both return Object so the interface does not depend on any one engine's client classes,
     * which means callers must cast to the concrete type.
     */
    Object getRealResourceClient();
    Object getRealUIClient();

    void setWebViewClientEx(CompactWebViewClient client);
    void setWebChromeClientEx(CompactWebChromeClient client);
    void setDownloadListener(DownloadListener listener);

    void setInitialScale(int scale);

    void onPause();
    void onResume();
    void destroy();

    /**
     * This overload of loadUrl also sends extra HTTP request headers, given as name-to-value
     * pairs.
     */
    void loadUrl(String url, Map<String, String> headers);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addJavascriptInterface(Object object, String name);
    void removeJavascriptInterface(String name);
    /**
     * The script's result is handed to resultCallback as a String instead of being returned.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
    void setOnTouchListener(View.OnTouchListener l);
    IBinder getApplicationWindowToken();

    void clearCache(boolean includeDiskFiles);
    void clearHistory();
    void clearFormData();
    void pauseTimers();
    void resumeTimers();
    void clearSslPreferences();
    int getScrollY();
    void setVisibility(int state);
    void setEnabled(boolean state);
    boolean isEnabled();
    int getContentHeight();
    int getMeasuredHeight();
    void removeAllViews();

    boolean requestFocus(int focusDirection);

    CompactHitTestResult getHitTestResult();

    CompactWebSettings getSettings();

    void setBackgroundColor(@ColorInt int color);

    boolean post(Runnable what);

    void clearView();
}
