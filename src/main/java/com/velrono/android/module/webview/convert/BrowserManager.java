package com.velrono.android.module.webview.convert;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.ConfigBrowserRule;
import com.velrono.browsercore.CompactWebView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Picks the web engine of the app's browser pages. The server's "browser_type" switch (2 = the
 * alternative core) and browser rules (URL regexes forced to the system core or to the other core)
 * are loaded here; {@link #getCompactWebView} builds the page's CompactWebView. Only the system
 * WebView engine ships with the app, so every core type is served by it.
 */
public class BrowserManager {
    private static int sBrowserType = CompactWebView.TYPE_WEBVIEW;
    private static ConfigBrowserRule sBrowserRule;

    public static void loadBrowserConfig(Context context, int browserType, ConfigBrowserRule browserRule) {
        sBrowserType = browserType == CompactWebView.TYPE_CROSSWALK ? CompactWebView.TYPE_CROSSWALK : CompactWebView.TYPE_WEBVIEW;
        sBrowserRule = browserRule;
    }

    public static int getBrowserType() {
        return sBrowserType;
    }

    /**
     * The core a URL asks for: a system rule match gives the system core, a core rule match the
     * alternative core, anything else the configured browser type.
     */
    public static int getCoreType(String url) {
        if (sBrowserRule != null && !TextUtils.isEmpty(url)) {
            if (matches(sBrowserRule.getSystemRules(), url)) {
                return CompactWebView.TYPE_WEBVIEW;
            }
            if (matches(sBrowserRule.getCoreRules(), url)) {
                return CompactWebView.TYPE_CROSSWALK;
            }
        }
        return sBrowserType;
    }

    private static boolean matches(List<String> rules, String url) {
        if (rules == null) {
            return false;
        }
        for (String rule : rules) {
            if (!TextUtils.isEmpty(rule)) {
                try {
                    if (Pattern.compile(rule).matcher(url).find()) {
                        return true;
                    }
                } catch (Exception e) {
                    // a broken rule matches nothing
                }
            }
        }
        return false;
    }

    public static CompactWebView getCompactWebView(Context context, int coreType) {
        return new SystemCompactWebView(new SystemWebView(context));
    }
}
