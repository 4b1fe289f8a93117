/*
 * Handles three bridge URLs from pages in a CompactWebView that add, delete and query local
 * notification alarms through PushUtils. shouldOverrideUrlLoading matches the URL path and makes
 * the PushUtils call. If the cb parameter passes WebUtils.isJsFunctionName, it then loads a
 * javascript: IIFE that calls that function with the result, followed by the cd parameter. The
 * stored context is used only for the PushUtils calls.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.push.PushUtils;
import com.velrono.browsercore.CompactWebView;

public class AlarmModule extends BaseModule {

    private Context context;

    public AlarmModule(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        // Stays false for a non-velrono scheme or an unrecognised path, so the caller can pass the
        // URL on to other handling.
        boolean able = false;
        if (Utils.isVelronoScheme(url)) {
            String fl = url.getPath();
            if ("/app/dev/addnotification".equals(fl)) {
                int nid = PushUtils.setAlarm(context, url.getUrl());
                String cb = url.getQueryParameter("cb");
                String cd = url.getQueryParameter("cd");
                // The success flag for the callback comes from the notification id. If setAlarm
                // returns 7, the page gets cb(1,7,cd). If it returns -1 (or any value of zero or
                // below), the page gets cb(0,-1,cd).
                int ret = 1;
                if (nid <= 0) {
                    ret = 0;
                }
                if (WebUtils.isJsFunctionName(cb)) {
                    String jsUrl = "javascript:(function() {" + cb + "(" + ret
                            + "," + nid + ","
                            + Utils.generateJsParamStr(cd) + ")})()";
                    WebUtils.loadJs(view, jsUrl);
                }
                VelronoLog.d("webview", this.getClass().getName() + "***1***" + url);
                able = true;
            } else if ("/app/dev/delnotification".equals(fl)) {
                String nids = url.getQueryParameter("nids");
                String cb = url.getQueryParameter("cb");
                String cd = url.getQueryParameter("cd");
                // A missing or empty nids skips both the deletion and the callback, yet the URL
                // still counts as handled. results[0] and results[1] are spliced into the script
                // unquoted, so they must already be JavaScript literals.
                if (!TextUtils.isEmpty(nids)) {
                    String[] results = PushUtils.delAlarms(context, nids);
                    if (WebUtils.isJsFunctionName(cb)) {
                        String jsUrl = "javascript:(function() {" + cb + "(1,"
                                + results[0] + "," + results[1] + ","
                                + Utils.generateJsParamStr(cd) + ")})()";
                        WebUtils.loadJs(view, jsUrl);
                    }
                }
                VelronoLog.d("webview", this.getClass().getName() + "***2***" + url);
                able = true;
            } else if ("/app/dev/querynotification".equals(fl)) {
                String cb = url.getQueryParameter("cb");
                String cd = url.getQueryParameter("cd");
                // The query result is inserted unquoted as the callback's first argument, so it
                // must already be a JavaScript literal.
                String queryResult = PushUtils.queryAlarms(context);
                if (WebUtils.isJsFunctionName(cb)) {
                    String jsUrl2 = "javascript:(function() {" + cb + "(" + queryResult
                            + "," + Utils.generateJsParamStr(cd)
                            + ")})()";
                    WebUtils.loadJs(view, jsUrl2);
                }
                VelronoLog.d("webview", this.getClass().getName() + "***3***" + url);
                able = true;
            }
        }

        return able;
    }
}
