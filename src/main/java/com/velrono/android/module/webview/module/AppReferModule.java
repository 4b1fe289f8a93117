/*
 * Routes bridge URLs from pages in a CompactWebView to app-related native actions: filtering an
 * encoded package list, downloading an APK after a signature check, detecting an installed app,
 * returning app info and reading clipboard text. For velrono-scheme URLs, each recognised path
 * returns true whether or not a callback runs. Other URLs are tried first as direct .apk links and
 * then as custom schemes opened in an external activity. Results reach the page through a
 * javascript: IIFE that calls the function named in cb. Anything unmatched returns false.
 */
package com.velrono.android.module.webview.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.base.general.util.UIUtils;
import com.velrono.android.basicarc.controller.LaunchOptimize;
import com.velrono.android.basicarc.manager.AppVelronoManager;
import com.velrono.android.basicarc.model.bean.AppInfo;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.browsercore.CompactWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppReferModule extends BaseModule {

    private Context context;

    /**
     * Sent as errorCode to the blackbox callback when LaunchOptimize reports that its
     * initialisation has not finished.
     */
    private static final int ERROR_CODE_TONGDUN_NOT_INITED = 0x1;


    public AppReferModule(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        if (Utils.isVelronoScheme(url)) {
            String fl = url.getPath();
            if ("/app/dev/applist".equals(fl)) {
                String cb = url.getQueryParameter("cb");
                String cd = url.getQueryParameter("cd");
                String list = url.getQueryParameter("list");
                if (!TextUtils.isEmpty(list)) {
                    // 调用DES解密，得到"pn1,pn2,..."形式的字符串
                    list = DES.decodeValue("<DES_KEY>", list);
                    String[] temp = list.split(",");
                    List<String> packageNames = null;
                    if (temp != null) {
                        packageNames = Arrays.asList(temp);
                    }
                    String allowApps = GsonUtils.toJson(AppVelronoManager.getInstance()
                            .filter(packageNames));
                    if (WebUtils.isJsFunctionName(cb)) {
                        String jsUrl = "javascript:(function() {" + cb + "(" + allowApps + ","
                                + Utils.generateJsParamStr(cd) + ")})()";
                        CompactWebView compactWebView = view;
                        if (compactWebView != null) {
                            WebUtils.loadJs(compactWebView, jsUrl);
                        }
                    }
                }
                VelronoLog.d("webview", this.getClass().getName() + "***1***" + url);
                return true;
            } else if ("/app/dev/appinstall".equals(fl)) {
                String cb = url.getQueryParameter("cb");
                String cd = url.getQueryParameter("cd");
                String durl = url.getQueryParameter("url");
                String pn = url.getQueryParameter("pn");
                String sign = url.getQueryParameter("sign");

                // 只有校验通过的时候才执行
                // 验证sign
                Map<String, String> pm = new HashMap<String, String>();
                pm.put("url", durl);
                pm.put("pn", pn);
                pm.put("cd", cd);
                if (!verify(pm, sign)) {
                    VelronoLog.d("webview", this.getClass().getName() + "***2***" + url);
                    // A failed check still returns true, so the WebView does not load the bridge
                    // URL itself. Nothing is downloaded and no callback runs.
                    return true;
                }

                AppVelronoManager.getInstance().downloadAPK(cd, pn, durl);
                if (WebUtils.isJsFunctionName(cb)) {
                    String js = "javascript:(function() {" + cb + "(" +
                            Utils.generateJsParamStr(cd) + ")})()";
                    if (view != null) {
                        WebUtils.loadJs(view, js);
                    }
                }
                VelronoLog.d("webview", this.getClass().getName() + "***3***" + url);
                return true;
            } else if ("/app/dev/detectapp".equals(fl)) {
                // Notice that the following method will load js too
                doCheckInstalledApp(view, url.getUrl());
                VelronoLog.d("webview", this.getClass().getName() + "***4***" + url);
                return true;
            } else if ("/app/getappinfo".equals(fl)) {
                final String cb = url.getQueryParameter("cb");
                final String t = url.getQueryParameter("t");

                if (WebUtils.isJsFunctionName(cb)) {
                    // t=blackbox returns blackbox data only after the LaunchOptimize
                    // initialisation. Before that, the callback receives {"errorCode": 1}. Any
                    // other t returns AppInfo.getJsonAppInfo().
                    if ("blackbox".equals(t)) {// 黑匣子
                        if (LaunchOptimize.isTongDunInitialized()) {
                            String js = "javascript:(function() {" + cb + "("
                                    + AppInfo.AppBlackbox.getAppBlackbox() + ")})()";
                            WebUtils.loadJs(view, js);
                        } else { // if that is not ready yet
                            String js = String.format(Locale.ENGLISH,
                                    "javascript:(function(){%s({\"errorCode\": %s})})()", cb, ERROR_CODE_TONGDUN_NOT_INITED);
                            WebUtils.loadJs(view, js);
                        }
                    } else {// 传统方式
                        String js = "javascript:(function() {" + cb + "(" + AppInfo.getJsonAppInfo() + ")})()";
                        WebUtils.loadJs(view, js);
                    }
                }
                VelronoLog.d("webview", this.getClass().getName() + "***5***" + url);
                return true;
            } else if ("/app/dev/getclipboardtext".equals(fl)) {
                final String cb = url.getQueryParameter("cb");
                // Clipboard text is sent only when the WebView's current URL passes
                // WebUtils.isInsidePage. Otherwise the URL is still consumed, with no callback.
                if (WebUtils.isJsFunctionName(cb) && view != null && WebUtils.isInsidePage(view.getUrl())) {
                    String js = "javascript:(function() {" + cb + "("
                            + Utils.generateJsParamStr(UIUtils.getClipBoard(context)) + ")})()";
                    WebUtils.loadJs(view, js);
                }
                return true;
            }
        } else {
            // APK links are checked before custom schemes. An http or https URL that is not an APK
            // link fails both checks and falls through to return false.
            if (dowloadAPK(context, url.getUrl())) {
                VelronoLog.d("webview", this.getClass().getName() + "***6***" + url);
                return true;
            } else if (openCustomScheme(context, url.getUrl())) {
                VelronoLog.d("webview", this.getClass().getName() + "***7***" + url);
                return true;
            }
        }
        return false;
    }

    /**
     * 校验MD5的合法性
     */
    private boolean verify(Map<String, String> pm, String md5) {
        boolean flag = false;
        if (pm != null && !TextUtils.isEmpty(md5)) {
            String smgMd5 = Utils.buildSmgMd5(pm);
            try {
                String desStr = DES.encode("<DES_KEY>", smgMd5.toUpperCase());
                flag = md5.equalsIgnoreCase(desStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Parses the raw URL string with UrlUtils rather than VelronoUrl. It needs a non-empty pn and
     * a valid cb, then calls cb(pn, cd, installed), where installed is whatever
     * Utils.appInstalledOrNot returns.
     */
    private void doCheckInstalledApp(CompactWebView view, String url) {
        Parameters mas = UrlUtils.getParamsFromUrl(url);
        String pn = mas.getParameter("pn"); // busi params : package name
        String cb = mas.getParameter("cb");
        String cd = mas.getParameter("cd");
        if (!TextUtils.isEmpty(pn) && WebUtils.isJsFunctionName(cb)) {
            String jsUrl = "javascript:(function() {" + cb + "(" + Utils.generateJsParamStr(pn) + ","
                    + Utils.generateJsParamStr(cd)
                    + "," + Utils.appInstalledOrNot(context, pn) + ")})()";
            WebUtils.loadJs(view, jsUrl);
        }
    }

    private boolean dowloadAPK(Context context, String url) {
        boolean able = false;
        Pattern p = Pattern.compile("https?[\\w:\\/\\.\\_\\-%]*\\.apk(?:\\?|$)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            able = true;
        }
        return able;
    }

    /**
     * Returns false for an empty string and for anything starting with http, https or about:blank
     * in any letter case, so ordinary page loads stay in the WebView. Any other scheme is launched
     * only if Utils.queryActivityIntent reports an activity that can receive it.
     */
    private boolean openCustomScheme(Context context, String realUri) {
        if (TextUtils.isEmpty(realUri)) {
            return false;
        }
        if (realUri.toLowerCase().startsWith("http") ||
                realUri.toLowerCase().startsWith("https") ||
                realUri.toLowerCase().startsWith("about:blank")) {
            return false;
        }
        boolean isHandled = false;
        Uri data = Uri.parse(realUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            // 在非Activity中启动要在flag中添加FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Utils.queryActivityIntent(context, intent)) { // 如果可以响应scheme
            context.startActivity(intent);
            isHandled = true;
        }
        return isHandled;
    }

}
