package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.widget.popup.SfSharePopUp;
import com.velrono.android.basicarc.util.ifanli.IfanliProcessor;
import com.velrono.android.basicarc.util.ifanli.IfanliUtils;
import com.velrono.android.module.webview.util.ShareToWeixinHepler;
import com.velrono.browsercore.CompactWebView;
import com.velrono.android.lib.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers used all over the app: scheme links and actions, login state, shared-preference
 * values, device and network facts, parsing and comparison of plain values.
 */
public class Utils {

    private static final String SP_NAME = "velrono_sp";
    private static long sLastClickTime;

    // ---- links and actions ----

    public static boolean isVelronoScheme(String link) {
        return IfanliUtils.isVelronoScheme(link);
    }

    public static boolean isVelronoScheme(VelronoUrl url) {
        return url != null && isVelronoScheme(url.getUrl());
    }

    public static boolean openVelronoScheme(Context context, String url) {
        return openVelronoScheme(context, url, -1, null);
    }

    /**
     * Opens an app-scheme link through the link router; false when it is empty or nothing handled
     * it.
     */
    public static boolean openVelronoScheme(Context context, String url, int requestCode, String lc) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return new IfanliProcessor().setContext(context).setLink(url).setRequestCode(requestCode)
                .setLc(lc).open();
    }

    /**
     * Runs an action bean: an app-scheme link goes to the router, a web link is opened in the
     * app's browser. False when there is nothing to open.
     */
    public static boolean doAction(Activity activity, SuperfanActionBean action, String lc) {
        if (activity == null || action == null || TextUtils.isEmpty(action.getLink())) {
            return false;
        }
        String link = action.getLink();
        if (isVelronoScheme(link)) {
            return openVelronoScheme(activity, link, -1, lc);
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com")
                    .appendPath("app").appendPath("show").appendPath("web")
                    .appendQueryParameter("url", link);
            return openVelronoScheme(activity, builder.build().toString(), -1, lc);
        }
        return false;
    }

    public static boolean doAction(ActionParam param) {
        return param != null && doAction(param.getContext(), param.getAction(), param.getLc());
    }

    /**
     * Opens a deep link of another app; false when no app takes it.
     */
    public static boolean openOtherScheme(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!queryActivityIntent(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean queryActivityIntent(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Adds key=value to the link's query unless the key is already there.
     */
    public static String appendQuery(String link, String key, String value) {
        if (link == null || TextUtils.isEmpty(key) || value == null) {
            return link;
        }
        Uri uri = Uri.parse(link);
        if (uri.isHierarchical() && uri.getQueryParameter(key) != null) {
            return link;
        }
        String fragment = "";
        int hash = link.indexOf('#');
        if (hash >= 0) {
            fragment = link.substring(hash);
            link = link.substring(0, hash);
        }
        String sep = link.indexOf('?') >= 0 ? (link.endsWith("?") || link.endsWith("&") ? "" : "&") : "?";
        return link + sep + Uri.encode(key) + "=" + Uri.encode(value) + fragment;
    }

    /**
     * Goshop link of a logged-in user: the user id and, when missing, the lc are added.
     */
    public static String getAlreadyPackedAuthGoshop(Context context, String url, String lc) {
        return getAlreadyPackedAuthGoshop(context, url, (int) VelronoApplication.userAuthdata.id, lc);
    }

    public static String getAlreadyPackedAuthGoshop(Context context, String url, int uid, String lc) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        VelronoUrl velronoUrl = new VelronoUrl(url);
        velronoUrl.addOrReplaceQuery("uid", String.valueOf(uid));
        if (!TextUtils.isEmpty(lc)) {
            velronoUrl.addOrIgnoreQuery("lc", lc);
        }
        return velronoUrl.build();
    }

    /**
     * Wraps a shop link into the goshop endpoint for the shop, with lc and the user id.
     */
    public static String getAuthPacketGoshop(Context context, String url, String lc, String shopId) {
        VelronoUrl velronoUrl = new VelronoUrl(VelronoConfig.API_GOSHOP);
        velronoUrl.addOrReplaceQuery("id", shopId);
        velronoUrl.addOrReplaceQuery("go", url);
        if (!TextUtils.isEmpty(lc)) {
            velronoUrl.addOrReplaceQuery("lc", lc);
        }
        if (isUserOAuthValid()) {
            velronoUrl.addOrReplaceQuery("uid", String.valueOf(VelronoApplication.userAuthdata.id));
        }
        return velronoUrl.build();
    }

    /**
     * Class name to page scheme name (Const.initSchemeActivityMap); a mode picks the "_mode" key.
     */
    public static String getSchemeByActivityName(Context context, String className, String mode) {
        Map<String, String> map = VelronoApplication.mSchemeActivityMap;
        String name = null;
        if (!TextUtils.isEmpty(mode)) {
            name = map.get(className + "_" + mode);
        }
        if (name == null) {
            name = map.get(className);
        }
        return name == null ? "" : name;
    }

    public static void showWelcomPage(Activity activity, RegisterBean bean) {
        if (activity == null || bean == null || TextUtils.isEmpty(bean.getWelcomPage())) {
            return;
        }
        String page = bean.getWelcomPage();
        if (isVelronoScheme(page)) {
            openVelronoScheme(activity, page);
        } else {
            IfanliUtils.openWebByIfanli(activity, page);
        }
    }

    public static void showShareDialog(Map<String, String> actionMap, Context context) {
        showShareDialog(actionMap, context, null, null);
    }

    public static void showShareDialog(Map<String, String> actionMap, Context context, CompactWebView view) {
        showShareDialog(actionMap, context, view, null);
    }

    /**
     * The share sheet (SfSharePopUp) of the targets; the picked target's share link runs as a
     * single-target share.
     */
    public static void showShareDialog(final Map<String, String> actionMap, final Context context,
                                       final CompactWebView view, final ShareToWeixinHepler helper) {
        if (actionMap == null || actionMap.isEmpty() || !(context instanceof Activity)) {
            return;
        }
        new SfSharePopUp((Activity) context, actionMap, view, helper).show(null);
    }

    /**
     * A JavaScript string literal (quoted and escaped) of the value; null gives "".
     */
    public static String generateJsParamStr(String value) {
        return JSONObject.quote(value);
    }

    // ---- login, preferences ----

    public static boolean isUserOAuthValid() {
        return VelronoApplication.userAuthdata != null && VelronoApplication.userAuthdata.id > 0
                && !TextUtils.isEmpty(VelronoApplication.userAuthdata.verifyCode);
    }

    public static void spSave(String key, String value, Context context) {
        if (context == null || key == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String spCheck(String key, Context context) {
        return spCheck(key, context, "");
    }

    public static String spCheck(String key, Context context, String defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Preference key of a tab: the prefix and the tab id.
     */
    public static String obtainKey(String prefix, CommonTabBean tab) {
        return prefix + "_" + (tab == null ? "" : String.valueOf(tab.getId()));
    }

    /**
     * An empty text is stored as the prefix, so it still differs from a missing value.
     */
    public static String transferString(String value, String emptyPrefix) {
        if (value == null) {
            return null;
        }
        return value.length() == 0 ? emptyPrefix : value;
    }

    public static String getUnixTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- files, assets, raw ----

    /**
     * Text of raw resource raw_{index} (1: high-commission rules, 2: Taobao item-id rules, 3: the
     * seed shop list); "" when missing.
     */
    public static String getFromRaw(Context context, int index) {
        int id;
        switch (index) {
            case 1:
                id = R.raw.raw_1;
                break;
            case 2:
                id = R.raw.raw_2;
                break;
            case 3:
                id = R.raw.raw_3;
                break;
            default:
                return "";
        }
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(id);
            return new String(readAll(is), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            FileUtil.closeStream(is);
        }
    }

    public static String getJS(Context context, String assetName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetName);
            return new String(readAll(is), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            FileUtil.closeStream(is);
        }
    }

    public static String getAssetsString(String assetName) {
        return getJS(VelronoApplication.instance, assetName);
    }

    public static String readContentFromLocal(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file:///android_asset/")) {
            return getAssetsString(path.substring("file:///android_asset/".length()));
        }
        if (path.startsWith(Const.ASSETS_PREFIX)) {
            return getAssetsString(path.substring(Const.ASSETS_PREFIX.length()));
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return FileUtil.readStringFromFile(path);
    }

    /**
     * The cached home activity (ad) data of an ad position, or null.
     */
    public static String loadActivityV5(String pos, String feature) {
        String key = "ActivityV5_" + pos + (TextUtils.isEmpty(feature) ? "" : "_" + feature);
        if (!FileUtil.isInternalStorageFileExist(VelronoApplication.instance, key)) {
            return null;
        }
        return FileUtil.readStringFromInternalStorage(VelronoApplication.instance, key);
    }

    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return VelronoApplication.instance.getFilesDir().getPath();
    }

    public static byte[] gzipText(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        try {
            gz.write(readAll(in));
        } finally {
            FileUtil.closeStream(in);
            gz.close();
        }
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---- hashing, matching ----

    public static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * md5 of the parameters sorted by name, as "k1=v1&k2=v2".
     */
    public static String buildSmgMd5(Map<String, String> pm) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(pm).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(nullToBlank(e.getValue()));
        }
        try {
            return md5(sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The capture groups of the first match, or null when the regex does not match.
     */
    public static String[] getMatchStr(String src, String regex) {
        if (src == null || TextUtils.isEmpty(regex)) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(src);
        if (!m.find()) {
            return null;
        }
        String[] result = new String[m.groupCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = m.group(i + 1);
        }
        return result;
    }

    /**
     * Every whole match of the regex in order, or null when there is none.
     */
    public static String[] getMatchStr2(String src, String regex) {
        if (src == null || TextUtils.isEmpty(regex)) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(src);
        List<String> list = new ArrayList<String>();
        while (m.find()) {
            list.add(m.group());
        }
        return list.isEmpty() ? null : list.toArray(new String[list.size()]);
    }

    // ---- values ----

    public static String nullToBlank(String s) {
        return s == null ? "" : s;
    }

    public static boolean isStringEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean compareEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same elements, in any order.
     */
    public static boolean isListEqual(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        List<Object> rest = new ArrayList<Object>(b);
        for (Object o : a) {
            if (!rest.remove(o)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isListEqualWithOrder(List<?> a, List<?> b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Bit {@code bit} (0 is the lowest) of the value.
     */
    public static int getBinaryValue(int value, int bit) {
        return (value >> bit) & 1;
    }

    public static int parseInt(String s, int defValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int parseInteger(String s) {
        return parseInt(s, 0);
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSafeLong(String s) {
        return parseLong(s);
    }

    /**
     * A number or a numeric string at the parser's current token; 0 otherwise.
     */
    public static int getIntegerByStreamParser(JsonParser jp) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            return jp.getIntValue();
        }
        return parseInt(jp.getText(), 0);
    }

    public static int parseColor(String color, String alpha) {
        return parseColor(color, alpha, Color.TRANSPARENT);
    }

    /**
     * "#rrggbb", "rrggbb" or "aarrggbb": six digits get the alpha hex in front; bad input gives
     * the default.
     */
    public static int parseColor(String color, String alpha, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        String c = color.trim();
        if (c.startsWith("#")) {
            c = c.substring(1);
        }
        if (c.length() == 6 && alpha != null) {
            c = alpha + c;
        }
        try {
            return Color.parseColor("#" + c);
        } catch (Exception e) {
            return defColor;
        }
    }

    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean isInterstitialValid(InterstitialBean bean) {
        if (bean == null || bean.isHasShow() || TextUtils.isEmpty(bean.getImgUrl())) {
            return false;
        }
        long now = VelronoUtils.getCurrentTimeSeconds();
        return (bean.getTimeOfBegin() <= 0 || bean.getTimeOfBegin() <= now)
                && (bean.getTimeOfEnd() <= 0 || now <= bean.getTimeOfEnd());
    }

    /**
     * The server's interstitials less those whose id is in the comma-separated shown list.
     */
    public static List<InterstitialBean> mergeInterstitialList(List<InterstitialBean> serverList, String shown) {
        List<InterstitialBean> result = new ArrayList<InterstitialBean>();
        if (serverList == null) {
            return result;
        }
        Set<String> shownIds = new HashSet<String>();
        if (!TextUtils.isEmpty(shown)) {
            shownIds.addAll(Arrays.asList(shown.split(",")));
        }
        for (InterstitialBean bean : serverList) {
            if (bean != null && !shownIds.contains(bean.getId())) {
                result.add(bean);
            }
        }
        return result;
    }

    // ---- ui, tasks ----

    public static int dip2px(float dp) {
        return dip2px(VelronoApplication.instance, dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /**
     * True when the previous click was less than {@code interval} ms ago.
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < interval;
        sLastClickTime = now;
        return fast;
    }

    public static void executeDelayTaskOnUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    public static void quitApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isRunningForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    // ---- device, packages, network ----

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Builds without the ad wall carry the manifest meta-data REMOVE_ADWALL=true.
     */
    public static boolean isRemoveAdwall(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData != null && ai.metaData.getBoolean("REMOVE_ADWALL", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(PackageInfo info) {
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && isAppInstalled(context, packageName);
    }

    /**
     * Taobao TOP client set-up; the app keys are the DES-hidden VelronoConfig values.
     */
    public static void initTopClientPrimary(Context context) {
        VelronoLog.d("Utils", "top client app id set: " + !TextUtils.isEmpty(VelronoConfig.TAOBAO_APP_ID));
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nullToBlank(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nullToBlank(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIccid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nullToBlank(tm.getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSrcureId(Context context) {
        return nullToBlank(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nullToBlank(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return getMac();
        }
    }

    /**
     * MAC of the wlan0 interface as "aa:bb:..", or "".
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getMobileConnectionStr(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
