/*
 * Turns one app-scheme URI into an IfanliAction that tells the caller where to navigate. The
 * constructor parses the URI once into its path, its query parameters and the "lc" code.
 * getNavigatorTarget then branches on the path and on whether the main activity is up. It fills
 * the action with an Intent (target type 1) or a web Bundle (target type 2), plus a
 * keep-current-activity flag and a request code. Several helpers rewrite the shared requestCode,
 * webParams, webType and needLogin fields as they run. So getRequestCode, getWebParams and getWb
 * only reflect a route after getNavigatorTarget has been called.
 */
package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.apps.WackUpActivity;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.base.general.util.UIUtils;
import com.velrono.android.basicarc.model.bean.BannerZc;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.ui.activity.DrawActivity;
import com.velrono.android.basicarc.ui.activity.DrawRecordActivity;
import com.velrono.android.basicarc.ui.activity.VelronoConversationActivity;
import com.velrono.android.basicarc.ui.activity.ForceRegisterMainActivity;
import com.velrono.android.basicarc.ui.activity.MsgSettingActivity;
import com.velrono.android.basicarc.ui.activity.OrdersActivity;
import com.velrono.android.basicarc.ui.activity.PhoneFeeActivity;
import com.velrono.android.basicarc.ui.activity.SplashActivity;
import com.velrono.android.basicarc.ui.activity.TbVisitHistoryActivity;
import com.velrono.android.basicarc.ui.activity.UserVelronoActivity;
import com.velrono.android.basicarc.ui.activity.UserGuideVideoActivity;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.ifanli.base.IfanliAction;
import com.velrono.android.basicarc.util.ifanli.base.IfanliException;
import com.velrono.android.lib.R;
import com.velrono.android.module.flt.activity.FltActivity;
import com.velrono.android.module.login.activity.BindingPhoneActivity;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.login.activity.RegActivity;
import com.velrono.android.module.mainsearch.SearchSuggestion;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mall.ui.SearchShopActivity;
import com.velrono.android.module.nine.activity.NineActivity;
import com.velrono.android.module.nine.activity.NineSearchActivity;
import com.velrono.android.module.nine.activity.NineSearchResultActivity;
import com.velrono.android.module.nine.activity.ZhuanChangActivity;
import com.velrono.android.module.screenshot.activity.ScreenshotFeedbackActivity;
import com.velrono.android.module.superfan.activity.ContainerActivity;
import com.velrono.android.module.superfan.activity.SfLimitActivity;
import com.velrono.android.module.superfan.activity.SuperFanActivity;
import com.velrono.android.module.superfan.activity.SuperfanBrandDetailActivity;
import com.velrono.android.module.superfan.activity.SuperfanCategoryActivity;
import com.velrono.android.module.superfan.activity.SuperfanRemindActivity;
import com.velrono.android.module.superfan.activity.SuperfanSearchActivity;
import com.velrono.android.module.superfan.activity.TodayBrandsActivity;
import com.velrono.android.module.superfan.msf.SFMixedActivity;
import com.velrono.android.module.superfan.search.input.SFSearchInputActivity;
import com.velrono.android.module.superfan.search.result.SFSearchResultActivity;
import com.velrono.android.module.thirdparty.ThirdPartyUtil;
import com.velrono.android.module.warden.activity.QuickSearchSettingActivity;
import com.velrono.android.module.webview.module.refetchorder.RefetchController;
import com.velrono.android.module.webview.ui.activity.BrowserSimpleActivity;

import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to the single URI given to its constructor. Its fields are mutated while
 * a target is resolved, so one instance serves one navigation.
 */
public class CustomUrlBridgeController {

    private Context context;
    /**
     * The full URI string; it is recorded as the action's original URL and forwarded as the
     * "ifanli_data" extra for order pages.
     */
    private String ifanli;
    /**
     * The URI path chooses the branch in getNavigatorTarget; an empty or null path leads to the
     * wake-up screen or the splash screen.
     */
    private String path;
    /**
     * Query parameters parsed from the URI; every option below is read from here by name.
     */
    private Parameters mParameters;
    private Uri mUri;
    /**
     * Starts as the constructor argument and is overwritten by branches: 36 for the login gate, 37
     * for login, 1 for registration, 38 for the Taobao order page and 54 for the shop order page.
     */
    private int requestCode;
    /**
     * The "lc" parameter, forwarded to brand, reminder and web pages.
     */
    private String lcCode;
    /**
     * Only created when the context is an Activity; it stays null otherwise, which the guide
     * branch checks.
     */
    private ActivityHelper mActivityHelper;
    private String packageName;
    /**
     * The bundle last built by initWebParams; it is null until the web path has run.
     */
    private Bundle webParams;
    /**
     * Web type is 2 by default; initWebParams sets it to 1 for pages outside the app or for goshop
     * pages.
     */
    private int webType = 2;
    /**
     * Only ever set to true, by initWebParams when nologin is not "1"; it drives the "original"
     * bundle flag.
     */
    private boolean needLogin = false;
    /**
     * These are the two values of the "nologin" parameter: "1" skips the login gate, and "0" is
     * forced onto outside web pages.
     */
    public static final String NEED_LOGIN = "0";
    public static final String NO_NEED_LOGIN = "1";

    /**
     * The string is parsed with Uri.parse, and all remaining setup happens in init.
     */
    public CustomUrlBridgeController(Context context, String ifanli, String packageName, int requestCode) throws
            IfanliException {
        init(context, Uri.parse(ifanli), packageName, requestCode);
    }

    /**
     * This can differ from the constructor argument once getNavigatorTarget has run, because
     * login, registration and order branches replace it.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * This returns null unless getNavigatorTarget took the "/app/show/web" path.
     */
    public Bundle getWebParams() {
        return webParams;
    }

    /**
     * This returns 2 unless initWebParams classified the URL as an outside or goshop page, which
     * gives 1.
     */
    public int getWb() {
        return webType;
    }

    public Parameters getParameters() {
        return mParameters;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Stores the inputs and derives the path, the parameters and lcCode from the URI, so later
     * methods read only fields. A null URI is rejected with IfanliException before anything is
     * parsed.
     */
    private void init(Context context, Uri uri, String packageName, int requestCode) throws IfanliException {
        this.context = context;
        this.packageName = packageName;
        this.requestCode = requestCode;
        this.mUri = uri;
        if (mUri == null) {
            throw new IfanliException("mUri is null in CustomUrlBridgeController.class");
        }

        // The helper needs an Activity, so it is only created for Activity contexts and stays null
        // for others.
        if (context instanceof Activity) {
            mActivityHelper = ActivityHelper.createInstance((Activity) context);
        }

        this.ifanli = mUri.toString();
        if (ifanli == null) {
            throw new IfanliException("ifanli is null in CustomUrlBridgeController.class");
        }

        // The path decides routing later; TextUtils.isEmpty treats a null path the same as an
        // empty one.
        this.path = mUri.getPath();

        // Parameters come from the string form of the URI rather than from the Uri object.
        mParameters = UrlUtils.getParamsFromUrl(ifanli);

        lcCode = mParameters.getParameter("lc");
    }

    /**
     * Used when the app is already running and the URI has no path. It points the action at
     * WackUpActivity as an Intent target.
     */
    private IfanliAction getWakeUpAction(IfanliAction action) {
        Intent intent = new Intent(context, WackUpActivity.class);
        action.setTarget(intent);
        action.setTargetType(1);
        return action;
    }

    /**
     * Resolves the URI into an action. When noMainActivity is set or the main flag is up, the path
     * is handled directly, and login-gated paths may return a LoginActivity intent instead of the
     * real target. Otherwise any non-empty path is routed through the main tab activity carrying
     * the URI, and an empty path opens the splash screen. Setting ignoreLogin skips the gate only
     * for the web path. The "/app/show/thirdparty" path returns null after invoking the third
     * party directly.
     */
    @NonNull
    public IfanliAction getNavigatorTarget(boolean noMainActivity, boolean ignoreLogin) throws IfanliException {
        IfanliAction action = new IfanliAction();
        action.setOriginalUrl(ifanli);

        // This branch resolves the path to its real target now; the other branches first bring up
        // the main tab or splash screen.
        if ((noMainActivity || VelronoApplication.mainFlag)) {
            if (TextUtils.isEmpty(path)) {
                action = getWakeUpAction(action);
            } else if (path.equals("/app/show/native")) {
                fillNativeAction(action);
            } else if (path.equals("/app/show/web")) {
                Intent intent;
                // The bundle is built before the login check because its nologin value is already
                // adjusted: initWebParams forces "0" for outside pages, so those are always gated
                // unless ignoreLogin is set.
                Bundle webBundle = goWebviewBundle();
                String noLogin = webBundle == null ? "" : webBundle.getString("nologin");
                // getLoginIntent only returns non-null for an invalid OAuth session, and it sets
                // requestCode to 36 as a side effect. The early return then sends the user to
                // login with this URI as data, keeping the current activity.
                if (!ignoreLogin && !NO_NEED_LOGIN.equals(noLogin) && (intent = getLoginIntent(36)) != null) {
                    action.setForceKeepCurrentActivity(true);
                    action.setTarget(intent);
                    action.setTargetType(1);
                    action.setRequestCode(requestCode);
                    return action;
                }

                action.setTarget(webBundle);
                // Style 5 is the transparent page; only that style lets the current activity be
                // replaced.
                action.setForceKeepCurrentActivity(webBundle.getInt("style") != 5);
                action.setTargetType(2);
            } else if (path.equals("/app/login")) {
                // Request code 37 marks an explicit login. If the user is already logged in, no
                // target is set and only the request code is copied below.
                Intent intent = getLoginIntent(37);
                if (intent != null) {
                    action.setForceKeepCurrentActivity(true);
                    action.setTarget(intent);
                    action.setTargetType(1);
                }
            } else if (path.equals("/app/action/getTbOrderInfo")) {
                String nologin = mParameters.getParameter("nologin");
                // Any nologin value other than "1", including a missing one, means the login gate
                // applies; the shop-order branch below uses the same rule.
                if (TextUtils.isEmpty(nologin) || !nologin.equals(NO_NEED_LOGIN)) {
                    Intent intent = getLoginIntent(36);
                    if (intent != null) {
                        action.setForceKeepCurrentActivity(true);
                        action.setTarget(intent);
                        action.setTargetType(1);
                        action.setRequestCode(requestCode);
                        return action;
                    }
                }
                fillOrderAction(action);
            } else if (path.equals("/app/action/getShopOrderInfo")) {
                String nologin = mParameters.getParameter("nologin");
                if (TextUtils.isEmpty(nologin) || !nologin.equals(NO_NEED_LOGIN)) {
                    Intent intent = getLoginIntent(36);
                    if (intent != null) {
                        action.setForceKeepCurrentActivity(true);
                        action.setTarget(intent);
                        action.setTargetType(1);
                        action.setRequestCode(requestCode);
                        return action;
                    }
                }

                fullGetShopOrderInfoAction(action);
            } else if (path.equals("/app/show/thirdparty")) {
                String name = mParameters.getParameter("name");
                String noLogin = mParameters.getParameter("nologin");
                // The login check is skipped only when the name is not "didi" and nologin is "1";
                // "didi" is always gated.
                if (!"didi".equals(name) && !TextUtils.isEmpty(noLogin) && noLogin.equals(NO_NEED_LOGIN)) {
                    //ignore login check
                } else {
                    Intent intent = getLoginIntent(36);
                    if (intent != null) {
                        action.setForceKeepCurrentActivity(true);
                        action.setTarget(intent);
                        action.setTargetType(1);
                        action.setRequestCode(requestCode);
                        return action;
                    }
                }
                // The third party is started directly from here, so there is no action to return
                // and null is handed back.
                ThirdPartyUtil.invoke(context, mParameters);
                return null;
            }

            // Every non-returning route copies the request code field at this point, picking up
            // values set by helpers (37, 1, 38, 54). An unknown path reaches here with no target
            // at all.
            action.setRequestCode(requestCode);

        } else if (!TextUtils.isEmpty(path)) {
            // When the main activity is not up, the main tab activity is started with the original
            // URI as its data.
            Intent intent = new Intent(context, VelronoApplication.mIGetActivityClass.getMainTabActivity());
            intent.setData(mUri);
            // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
            // Honeycomb and later clear the whole task; older versions use CLEAR_TOP.
            if (!(context instanceof Activity)) {
                if (UIUtils.hasHoneycomb()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                if (UIUtils.hasHoneycomb()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            action.setTarget(intent);
            action.setTargetType(1);
        } else {
            // An empty path with no main activity simply starts the app from the splash screen.
            Intent intent = new Intent(context, SplashActivity.class);
            action.setTarget(intent);
            action.setTargetType(1);
        }

        return action;
    }

    /**
     * This returns null when the OAuth session is valid. Otherwise it returns a LoginActivity
     * intent carrying the URI and overwrites requestCode with the given code, so the caller can
     * tell which flow the login result belongs to.
     */
    private Intent getLoginIntent(int requestCode) {
        Intent intent = null;
        if (!Utils.isUserOAuthValid()) {
            intent = new Intent(context, LoginActivity.class);
            intent.setData(mUri);
            this.requestCode = requestCode;
        }
        return intent;
    }

    /**
     * Maps the "name" parameter to a native screen, adding extras taken from the parameters. Some
     * names return early with a keep flag and no target. An unknown name leaves the intent null,
     * so the target is set to null and the keep flag is not touched.
     */
    private void fillNativeAction(IfanliAction action) {
        Intent intent = null;
        String name = mParameters.getParameter("name");
        if ("ths".equals(name)) {
            intent = new Intent(context, NineActivity.class);
        } else if ("mycash".equals(name)) {
            intent = new Intent(context, UserVelronoActivity.class);
            intent.putExtra("BridgeFlag", true);
            intent.putExtra("needlogin", true);
            intent.putExtra("velrono_type", 1);
        } else if ("myfb".equals(name)) {
            intent = new Intent(context, UserVelronoActivity.class);
            intent.putExtra("BridgeFlag", true);
            intent.putExtra("needlogin", true);
            intent.putExtra("velrono_type", 2);
        } else if ("feedback".equals(name)) {
            intent = new Intent(context, VelronoConversationActivity.class);
        } else if ("about".equals(name)) {
            intent = new Intent(context, AboutActivity.class);
        } else if ("more".equals(name)) {
            intent = new Intent(context, VelronoApplication.mIGetActivityClass.getOptionActivity());
        } else if ("order".equals(name)) {
            intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("needlogin", true);
        } else if ("splash".equals(name)) {
            intent = new Intent(context, SplashActivity.class);
        } else if ("login".equals(name)) {
            // Unlike the "/app/login" path, this opens login even for a user who is already logged
            // in, and it always sets request code 37.
            intent = new Intent(context, LoginActivity.class);
            intent.setData(mUri);
            requestCode = 37;
        } else if ("reg".equals(name)) {
            // Registration and upgrading a visitor share RegActivity and request code 1;
            // visual_bind tells them apart.
            intent = new Intent(context, RegActivity.class);
            intent.putExtra("visual_bind", false);
            requestCode = 1;
        } else if ("upgradevuser".equals(name)) {
            intent = new Intent(context, RegActivity.class);
            intent.putExtra("visual_bind", true);
            requestCode = 1;
        } else if ("drawrecord".equals(name)) {
            intent = new Intent(context, DrawRecordActivity.class);
            intent.putExtra("needlogin", true);
        } else if ("search".equals(name)) {
            SearchSuggestion suggestion = null;
            String placeHolder = mParameters.getParameter("placeholder");
            String searchWord = mParameters.getParameter("searchword");
            // A suggestion is built when either placeholder or searchword is present; with both
            // empty, null is passed to the input screen.
            if (!TextUtils.isEmpty(placeHolder) || !TextUtils.isEmpty(searchWord)) {
                suggestion = new SearchSuggestion(placeHolder, searchWord);
            }
            String from = mParameters.getParameter("sourceid");
            intent = MainSearchInputActivity.makeIntent(context, from, suggestion);
        } else if ("guide".equals(name)) {
            // Two things happen here: the help page is opened through the helper (only for
            // Activity contexts), and the user guide activity intent and a "more_help" log event
            // are still produced.
            String guide_url = "http://m.portal.example/app/help";
            if (mActivityHelper != null) {
                mActivityHelper.goUrlInternal(guide_url, context.getResources().getString(R.string.new_user_help),
                        "guide");
            }
            intent = new Intent(context, VelronoApplication.mIGetActivityClass.getViewUserGuide());
            UserActLogCenter.onEvent(context, "more_help");
        } else if ("searchshop".equals(name)) {
            intent = new Intent(context, SearchShopActivity.class);
        } else if ("msgset".equals(name)) {
            intent = new Intent(context, MsgSettingActivity.class);
        } else if ("draw".equals(name)) {
            intent = new Intent(context, DrawActivity.class);
            intent.putExtra("cash_type", 1);
            intent.putExtra("BridgeFlag", true);
            intent.putExtra("needlogin", true);
            intent.putExtra("needvirtua", true);
        } else if ("drawfb".equals(name)) {
            intent = new Intent(context, DrawActivity.class);
            intent.putExtra("cash_type", 2);
            intent.putExtra("BridgeFlag", true);
            intent.putExtra("needlogin", true);
            intent.putExtra("needvirtua", true);
        } else if ("phonefee".equals(name)) {
            intent = new Intent(context, PhoneFeeActivity.class);
            intent.putExtra("needlogin", true);
            intent.putExtra("needvirtua", true);
        } else if ("searchresult".equals(name)) {
            String commodityName = mParameters.getParameter("keyword");
            // With no keyword, the method returns with the keep flag true and no target set.
            if (commodityName == null || TextUtils.isEmpty(commodityName)) {
                action.setForceKeepCurrentActivity(true);
                return;
            }
            String from = mParameters.getParameter("sourceid");
            intent = MainSearchResultActivity.makeIntent(context, null, from, commodityName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("album99".equals(name)) {
            String aid = mParameters.getParameter("aid");
            String title = mParameters.getParameter("title");
            BannerZc option = new BannerZc();
            try {
                // A missing or non-numeric aid is ignored, so the banner keeps whatever id
                // BannerZc starts with.
                option.setId(Integer.parseInt(aid));
            } catch (Exception e) {
            }
            option.setZcName(title);
            intent = new Intent(context, ZhuanChangActivity.class);
            intent.putExtra("extra_banner_event", option);
        } else if ("sfbrand".equals(name)) {
            String bid = mParameters.getParameter("bid");
            String mtc = mParameters.getParameter("mtc");
            String pid = mParameters.getParameter("pid");
            intent = new Intent(context, SuperfanBrandDetailActivity.class);
            // Each brand extra is added only when its parameter is non-empty; a bid that does not
            // parse as a long is dropped.
            if (!TextUtils.isEmpty(bid)) {
                try {
                    intent.putExtra("bid", Long.parseLong(bid));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(mtc)) {
                intent.putExtra("mtc", mtc);
            }
            if (!TextUtils.isEmpty(lcCode)) {
                intent.putExtra("lc", lcCode);
            }
            if (!TextUtils.isEmpty(pid)) {
                intent.putExtra("pid", pid);
            }
        } else if ("sfsearch".equals(name)) {
            String keyword = mParameters.getParameter("keyword");
            // Unlike the other parameters, showtxt is read with getParameterSpec.
            String showtxt = mParameters.getParameterSpec("showtxt");
            // A non-empty keyword goes straight to results; otherwise the input screen opens. The
            // keyword extra is put in both cases, even when null.
            if (!TextUtils.isEmpty(keyword)) {
                intent = new Intent(context, SFSearchResultActivity.class);
            } else {
                intent = new Intent(context, SFSearchInputActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("keyword", keyword);
            intent.putExtra("sf_search_result_key", mParameters.getParameter("sf_search_result_key"));
            if (showtxt != null) {
                intent.putExtra("showtxt", showtxt);
            }
        } else if ("sfCategoty".equals(name) || "sfcat".equals(name)) {
            String cid = mParameters.getParameter("cid");
            String adPos = mParameters.getParameter("adPos");
            intent = new Intent(context, SuperfanCategoryActivity.class);
            if (!TextUtils.isEmpty(cid)) {
                try {
                    intent.putExtra("cid", Integer.parseInt(cid));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(adPos)) {
                intent.putExtra("adPos", adPos);
            }
        } else if ("reminder".equals(name)) {
            // The login gate takes priority: a logged-out user gets the login intent with request
            // code 36 instead of the reminder screen.
            intent = getLoginIntent(36);
            if (intent == null) {
                intent = new Intent(context, SuperfanRemindActivity.class);
                if (!TextUtils.isEmpty(lcCode)) {
                    intent.putExtra("SuperfanRemindActivity.LC", lcCode);
                }
            }
        } else if ("microCustomerService".equals(name)) {
            // This name is accepted but produces no target, only the keep flag.
            action.setForceKeepCurrentActivity(true);
            return;
        } else if ("sfmain".equals(name)) {
            String cid = mParameters.getParameter("cid");
            String key = mParameters.getParameter("key");
            String pid = mParameters.getParameter("pid");
            intent = new Intent(context, SuperFanActivity.class);
            intent.putExtra("selected_tab", key);
            intent.putExtra("pid", pid);
            if (!TextUtils.isEmpty(cid)) {
                try {
                    intent.putExtra("cid", Integer.parseInt(cid));
                } catch (Exception e) {

                }
            }
        } else if ("sflimit".equals(name)) {
            intent = new Intent(context, SfLimitActivity.class);
            String pid = mParameters.getParameter("pid");
            intent.putExtra("pid", pid);
        } else if ("product_browser_history".equals(name)) {
            intent = new Intent(context, TbVisitHistoryActivity.class);
        } else if ("sasearch".equals(name)) {
            intent = new Intent(context, NineSearchActivity.class);
        } else if ("sasearchresult".equals(name)) {
            intent = new Intent(context, NineSearchResultActivity.class);
            String keyword = mParameters.getParameter("keyword");
            String showtxt = mParameters.getParameter("showtxt");
            intent.putExtra("extra_keyword", keyword);
            intent.putExtra("showtxt", showtxt);
        } else if ("sfallcats".equals(name)) {
            intent = new Intent(context, SuperfanSearchActivity.class);
        } else if ("mreg".equals(name)) {
            // A user who is already logged in gets no target and the keep flag is cleared.
            if (Utils.isUserOAuthValid()) {
                //user already logged in
                action.setForceKeepCurrentActivity(false);
                return;
            }
            String type = mParameters.getParameter("type");
            intent = new Intent(context, ForceRegisterMainActivity.class);
            intent.putExtra("type", type);
        } else if ("bind_phone".equals(name)) {
            intent = new Intent(context, BindingPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("tdbrands".equals(name)) {
            intent = new Intent(context, TodayBrandsActivity.class);
        } else if ("main".equals(name)) {
            intent = new Intent(context, VelronoApplication.mIGetActivityClass.getMainTabActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("sflast".equals(name)) {
            intent = new Intent(context, ContainerActivity.class);
            intent.putExtra("extra_activity", 1);
        } else if ("sfnext".equals(name)) {
            intent = new Intent(context, ContainerActivity.class);
            intent.putExtra("extra_activity", 2);
        } else if ("screenshot_feedback".equals(name)) {
            intent = new Intent(context, ScreenshotFeedbackActivity.class);
            String bitmapPath = mParameters.getParameter("bitmap");
            intent.putExtra("bitmap", bitmapPath);
        } else if ("flt".equals(name)) {
            intent = getLoginIntent(36);
            if (intent == null) {
                intent = new Intent(context, FltActivity.class);
            }
        } else if ("guidemovie".equals(name)) {
            intent = new Intent(context, UserGuideVideoActivity.class);
        } else if ("switch".equals(name)) {
            String type = mParameters.getParameter("type");
            // Only type "quick_search" yields a screen; any other type leaves the intent null.
            if ("quick_search".equals(type)) {
                intent = new Intent(context, QuickSearchSettingActivity.class);
            }
        } else if ("msf".equals(name)) {
            String key = mParameters.getParameter("magic");
            intent = SFMixedActivity.makeIntent(context, key);
        }

        // The current activity is kept only when a real screen will be opened.
        if (intent != null) {
            action.setForceKeepCurrentActivity(true);
        }

        action.setTarget(intent);
        action.setTargetType(1);
    }

    /**
     * Stores the bundle in webParams so getWebParams can return it later; the conditional returns
     * the same value either way.
     */
    private Bundle goWebviewBundle() {
        webParams = initWebParams();
        return webParams == null ? null : webParams;
    }

    /**
     * Builds the web page bundle from the query parameters and, as side effects, sets webType and
     * may set needLogin. Missing or malformed numbers fall back to per-key defaults, and several
     * optional keys are left out of the bundle when empty or unparseable.
     */
    private Bundle initWebParams() {
        if (mParameters == null) {
            return null;
        }

        Bundle bundle;
        String url = mParameters.getParameter("url");

        String launchMode = mParameters.getParameter("launch_mode");
        String nologin = mParameters.getParameter("nologin");
        String shop_id = mParameters.getParameter("shop_id");
        String velrono = mParameters.getParameter("velrono");
        String shop_title = mParameters.getParameter("shop_title");

        // noloading stays 0 when absent or not an integer.
        int noloading = 0;
        try {
            noloading = Integer.parseInt(mParameters.getParameter("noloading"));
        } catch (Exception e) {
        }

        // Style 5 marks the transparent page and changes the nav and back defaults below.
        int style = Utils.parseInt(mParameters.getParameter("style"), 0);
        boolean isTrans = style == 5;
        // default for nonav (false:0, true:1)
        int nonav = isTrans ? 1 : 0;
        nonav = Utils.parseInt(mParameters.getParameter("nonav"), nonav);
        // Worked cases: style=5 with no nonav or noback gives nonav 1 and noback 0; style=3 with
        // nonav=1 gives noback 1; nonav=0 gives noback 0 unless noback is given.
        int noback = 0;
        if (nonav != 0) {
            // without a nav bar, a transparent page keeps its back button by default, other pages hide it
            noback = isTrans ? 0 : 1;
            noback = Utils.parseInt(mParameters.getParameter("noback"), noback);
        } else {
            // if noback is exists, use it
            noback = Utils.parseInt(mParameters.getParameter("noback"), noback);
        }

        int tracking_sclick = 0;
        try {
            tracking_sclick = Integer.parseInt(mParameters.getParameter("tsc"));
        } catch (Exception e) {
        }

        // iswap defaults to 1 when absent or not an integer.
        int iswap = 1;
        try {
            iswap = Integer.parseInt(mParameters.getParameter("iswap"));
        } catch (Exception e) {
        }

        long num_id = 0;
        try {
            num_id = Long.parseLong(mParameters.getParameter("num_id"));
        } catch (Exception e) {
        }
        // A num_id of 0 (missing, malformed or explicitly 0) is filled from the URL only when the
        // isGendanInside switch is on. Regexes are loaded from raw resource 2 through
        // VelronoBusiness for that.
        if (num_id == 0) {
            if (VelronoApplication.configResource.getSwitchs().isGendanInside()) {
                Map<String, List<String>> gendanRegexs = VelronoBusiness.getInstance(context)
                        .preferRegexs(Utils.getFromRaw(context, 2), 2);
                num_id = WebUtils.getTaobaoItemId(url, gendanRegexs);
            }
        }

        // Inside pages that are not goshop keep their nologin value and web type 2. Every other
        // URL gets web type 1 and nologin "0", so it always needs login.
        if (WebUtils.isInsidePage(url) && !WebUtils.isGoshop(url)) {
            webType = 2;
        } else {
            nologin = NEED_LOGIN;
            webType = 1;
        }

        // A missing nologin counts as needing login.
        if (TextUtils.isEmpty(nologin) || !nologin.equals(NO_NEED_LOGIN)) {
            needLogin = true;
        }

        bundle = new Bundle();
        bundle.putString("scheme_name", mParameters.getParameter("nn"));
        bundle.putString("package_name", packageName);
        bundle.putString("launch_mode", launchMode);
        bundle.putString("shop_id", shop_id);
        bundle.putString("velrono", velrono);
        bundle.putString("shop_title", shop_title);
        bundle.putLong("num_id", num_id);
        bundle.putInt("iswap", iswap);

        String needAnim = mParameters.getParameter("need_anim");
        // need_anim defaults to 1; a malformed value prints the stack trace and keeps 1.
        int needAnimType = 1;
        if (!TextUtils.isEmpty(needAnim)) {
            try {
                needAnimType = Integer.parseInt(needAnim);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        bundle.putInt("need_anim", needAnimType);

        // Outside pages with style below 5 are forced to style 2; for example, style 0 becomes 2,
        // while 5 and above are kept.
        if (webType == 1 && style < 5) {
            style = 2;
        }
        bundle.putInt("style", style);
        bundle.putString("url", url);
        bundle.putInt("nonav", nonav);
        bundle.putInt("noback", noback);
        bundle.putInt("tracking_sclick", tracking_sclick);
        bundle.putInt("wb", webType);
        bundle.putInt("noloading", noloading);
        bundle.putString("lc", lcCode);
        bundle.putString("nologin", nologin);
        // default_id and ths are put only when they parse as integers; otherwise the key is absent
        // from the bundle.
        try {
            int defId = Integer.parseInt(mParameters.getParameter("default_id"));
            bundle.putInt("default_id", defId);
        } catch (Exception e) {
        }

        try {
            int ths = Integer.parseInt(mParameters.getParameter("ths"));
            bundle.putInt("ths", ths);
        } catch (Exception e) {
        }

        // sclick, cb, cd and wechat_code are copied only when non-empty.
        String sclick = mParameters.getParameter("sclick");
        if (!TextUtils.isEmpty(sclick)) {
            bundle.putString("sclick", sclick);
        }

        String cb = mParameters.getParameter("cb");
        if (!TextUtils.isEmpty(cb)) {
            bundle.putString("cb", cb);
        }

        String cd = mParameters.getParameter("cd");
        if (!TextUtils.isEmpty(cd)) {
            bundle.putString("cd", cd);
        }

        String weixin_code = mParameters.getParameter("wechat_code");
        if (!TextUtils.isEmpty(weixin_code)) {
            bundle.putString("wechat_code", weixin_code);
        }

        // "original" is true only when the page does not need login.
        bundle.putBoolean("original", !needLogin);

        // These keys are always put, holding null when the parameter is missing.
        bundle.putString("alt", mParameters.getParameter("alt"));
        bundle.putString("popid", mParameters.getParameter("popid"));
        bundle.putString("rf", mParameters.getParameter("rf"));
        bundle.putString("ci", mParameters.getParameter("ci"));
        bundle.putString("start_class", mParameters.getParameter("start_class"));
        bundle.putString("uuid", mParameters.getParameter("uuid"));

        // The ba value passes through BackActionManager.addAnimParam, and the result is stored
        // only when non-empty.
        String ba = BackActionManager.addAnimParam(mParameters.getParameter("ba"));
        if (!TextUtils.isEmpty(ba)) {
            bundle.putString("ba", ba);
        }

        String disableBa = mParameters.getParameter("disableba");
        if (!TextUtils.isEmpty(disableBa)) {
            bundle.putString("disableba", disableBa);
        }

        return bundle;
    }

    /**
     * Opens the Taobao order page in BrowserSimpleActivity using a URL from the app config. If the
     * needed config URL is empty, it returns with the keep flag cleared, no target and requestCode
     * unchanged.
     */
    private void fillOrderAction(IfanliAction action) {
        Intent intent = new Intent(context, BrowserSimpleActivity.class);
        String id = mParameters.getParameter("id");
        String archive = mParameters.getParameter("archive");
        String type = mParameters.getParameter("type");
        String bd = mParameters.getParameter("bus");

        // The "bus" extra defaults to "bd".
        if (TextUtils.isEmpty(bd)) {
            bd = "bd";
        }

        String replace;
        if ("list".equals(type)) {
            if (TextUtils.isEmpty(VelronoApplication.configResource.getTaobao().getOrderinfolisturl())) {
                action.setForceKeepCurrentActivity(false);
                return;
            }
            replace = VelronoApplication.configResource.getTaobao().getOrderinfolisturl();
        } else {
            if (TextUtils.isEmpty(VelronoApplication.configResource.getTaobao().getOrderinfourl())) {
                action.setForceKeepCurrentActivity(false);
                return;
            }
            // The config URL is used as a format string with id and then archive as its arguments,
            // in that order; a missing id or archive is formatted as "null".
            replace = String.format(VelronoApplication.configResource.getTaobao().getOrderinfourl(), id, archive);
        }
        intent.putExtra("url", replace);
        intent.putExtra("title", context.getString(R.string.taobao_order_title));
        intent.putExtra("ifanli_data", ifanli);
        intent.putExtra("bus", bd);
        intent.putExtra("bd_type", "/app/action/getTbOrderInfo");
        // Request code 38 marks the Taobao order flow, so the caller can recognise its result.
        requestCode = 38;
        action.setForceKeepCurrentActivity(true);
        action.setTarget(intent);
        action.setTargetType(1);
    }

    /**
     * Asks RefetchController for an intent from the key, qs and the full URI, then redirects it to
     * BrowserSimpleActivity and tags it with the shop-order path. A null intent clears the keep
     * flag and leaves the target null. Request code 54 is set in both cases.
     */
    private void fullGetShopOrderInfoAction(IfanliAction action) {
        String key = mParameters.getParameter("key");
        String qs = mParameters.getParameter("qs");
        Intent intent = RefetchController.getRefetchIntent(key, qs, ifanli);
        if (intent != null) {
            intent.setClass(context, BrowserSimpleActivity.class);
            intent.putExtra("bd_type", "/app/action/getShopOrderInfo");
            action.setForceKeepCurrentActivity(true);
        } else {
            action.setForceKeepCurrentActivity(false);
        }

        requestCode = 54;
        action.setTarget(intent);
        action.setTargetType(1);
    }

}
