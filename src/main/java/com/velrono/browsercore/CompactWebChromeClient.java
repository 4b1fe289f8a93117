/*
 * Provides do-nothing defaults for the page-level callbacks a CompactWebView reports: progress,
 * title, icon, JavaScript dialogs, console output, geolocation prompts, file choosers and custom
 * views. Subclasses override only the hooks they need, and every boolean hook returns false unless
 * overridden.
 */
package com.velrono.browsercore;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class CompactWebChromeClient {

    public void onProgressChanged(CompactWebView view, int newProgress) { }

    public void onReceivedTitle(CompactWebView view, String title) { }

    public void onReceivedIcon(CompactWebView view, Bitmap icon) { }

    public boolean onJsAlert(CompactWebView view, String url, String message, CompactJsResult result) {
        return false;
    }

    public boolean onJsPrompt(CompactWebView view, String url, String message, String defaultValue, CompactJsPromptResult result) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, CompactGeolocationPermissions.Callback callback) { }

    /**
     * The two file-chooser hooks differ in callback type: this one yields a single Uri, while
     * onShowFileChooser yields an array of Uris.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) { }

    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType) {
        return false;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) { }

    public void onHideCustomView() { }

}
