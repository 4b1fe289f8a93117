/*
 * Intercepts goshop URLs opened in the web view, completes their uid and lc parameters, and either
 * sends a logged-out user to login or requests the goshop endpoint before loading the page it
 * points to. onLoadUrl is the entry point: a goshop URL is completed by UrlBusiness, then goshop
 * rewrites it through getFinalGoshopUrl and hands it to goShopHttp. The GoshopTask result either
 * loads the returned location or broadcasts a third-party call. A receiver registered in onCreate
 * and removed in onDestroy lets other screens start the same flow. Each page load made by
 * loadIWebViewUrl goes first to BCLoginReplaceHelper, then to an OuterDispatcher when one is set,
 * else to the IWebViewUI. Shared state lives in urlBean (id, pid, lc time, tracking id) and in the
 * static user auth data, whose daily goshop counter resets when its stored date is not today.
 */
package com.velrono.android.module.webview.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.TimeUtil;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.dispatcher.BaseDispatcher;
import com.velrono.android.module.webview.dispatcher.OuterDispatcher;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.interfaces.UrlHttpListener;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.task.GoshopTask;
import com.velrono.android.module.webview.ui.fragment.BaseFragmentWebview;
import com.velrono.android.module.webview.ui.fragment.BrowserThridFragment;
import com.velrono.android.module.webview.util.BCLoginReplaceHelper;
import com.velrono.android.module.webview.util.UrlBusiness;
import com.velrono.browsercore.CompactWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * webview 中跳转购物的拦截
 */
public class GoshopModule extends BaseModule {
    public final static short TYPE_POST = 1;
    public final static short TYPE_GET = 2;
    /**
     * Sent as the "type" field of every track_event that tagProperty logs.
     */
    private static final String TAG_PROPERTY_TYPE = "goshop";
    private UrlBean urlBean;    // url 解析后的 bean 属性
    private Context context;
    private WebViewBean webViewBean;
    private IWebViewUI    iWebViewUI;
    /**
     * Once this reaches 1, shouldOverrideUrlLoading stops repairing goshop URLs that lack a
     * numeric uid, so its own reload cannot be intercepted again and again.
     */
    private int checkUidCount;//检测uid为空的次数，uid为空的时候重新封包一次
    /**
     * Check-URL prefixes that trackCheckUrl has already redirected; each prefix redirects at most
     * once until onInitData clears the list.
     */
    protected List<String> goneCheckUrl = new ArrayList<>();
    /**
     * Gets the first say on every load in loadIWebViewUrl and the last say in
     * shouldOverrideUrlLoading, receives every activity result, and is told the shop id whenever a
     * goshop URL is handled.
     */
    private final BCLoginReplaceHelper mBCLoginHelper;

    /**
     * urlBean and webViewBean are held by reference, so the ids, pid, lc time and tracking id set
     * here are seen by every other holder of those objects.
     */
    public GoshopModule(Context context, IWebViewUI iWebViewUI, UrlBean urlBean, WebViewBean webView, BaseDispatcher baseDispatcher) {
        this.context = context;
        this.urlBean = urlBean;
        this.iWebViewUI = iWebViewUI;
        this.webViewBean = webView;
        this.mDispatcher = baseDispatcher;
        this.mBCLoginHelper = new BCLoginReplaceHelper(context, iWebViewUI);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so broadcasts
        // from other apps do not reach it; onDestroy must undo this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_START_GOSHOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) context.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 103 is the request code used when this module starts LoginActivity with the completed
        // goshop URL as data; on success the URL in the result data goes back into onLoadUrl, so
        // the flow resumes as a logged-in user.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    onLoadUrl(uri.toString());
                }
            } else {
                ((BaseSherlockActivity) context).finish();
                Toast.makeText(context, ((Context) context).getString(R.string.msg_no_auth_error), Toast.LENGTH_SHORT).show();
            }
        }

        // The login helper receives every result, 103 included, and filters its own request codes.
        mBCLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInitData(Intent intent, WebViewBean webViewBean) {
        // Clearing lets each check-URL prefix redirect once again for the new page data.
        goneCheckUrl.clear();
    }

    /**
     * 此函数为 iWebViewUI 加载 URL 的接口,  这里仅仅是给个默认实现
     */
    @Override
    public boolean onLoadUrl(String url) {
        // Returns true only for goshop URLs; every other URL is still loaded here but reported as
        // not intercepted.
        boolean isIntercept = false;
        if (WebUtils.isGoshop(url)) {
            // 去购物步骤二
            if (TextUtils.isEmpty(urlBean.getId())) {
                String id = UrlUtils.getParamsFromUrl(url).getParameter("id");
                urlBean.setId(id);
            }

            mBCLoginHelper.setShopId(urlBean.getId());

            UrlBean ub = new UrlBean();
            ub.setUrl(url);
            // uid is set only for a valid login; otherwise completeGoshop gets a bean without one.
            if (Utils.isUserOAuthValid()) {
                ub.setUid(VelronoApplication.userAuthdata.id + "");
            }
            ub.setLcOutside(urlBean.getLcOutside());
            ub.setLcInUrl(urlBean.getLcInUrl());
            String goshopUrl = UrlBusiness.completeGoshop(ub);

            // With thsFlag set, a logged-out user skips login and getFinalGoshopUrl packs the URL
            // with urlBean's uid instead.
            if (!Utils.isUserOAuthValid() && !webViewBean.isThsFlag()) {
                // 未登录
                urlBean.setPid(0L);

                // uid 为空,需要登陆,或者注册
                Intent intentLogin = new Intent(context, LoginActivity.class);
                intentLogin.setData(Uri.parse(goshopUrl));
                iWebViewUI.startActivityForResult(intentLogin, 103);
            } else {
                // 已经登陆
                goshop(goshopUrl);
            }
            // Intercepted in both branches, whether login was started or the goshop request was
            // sent.
            isIntercept = true;
        } else {
            // 带默认 sclick
            if (!TextUtils.isEmpty(urlBean.getDefaultSclick())) {
                // The default sclick is packed with auth info and the lc, offered to this module's
                // own shouldOverrideUrlLoading, and loaded with a Referer header only when that
                // check declines it.
                final String sclickUrl = Utils.getAuthPacketGoshop(context,
                        urlBean.getDefaultSclick(), urlBean.getLc(), "712");

                VelronoUrl velronoUrl = new VelronoUrl(sclickUrl);
                if (!shouldOverrideUrlLoading(webViewBean.getWebView(), velronoUrl)) {

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://portal.example/?c_src="+ VelronoConfig.FLAG_SRC_ANDROID);
                    loadIWebViewUrl(sclickUrl, extraHeaders);
                }
            } else {
                // Without a default sclick, the page URL is rebuilt from urlBean.
                loadIWebViewUrl(UrlBusiness.buildUrl(urlBean));
            }
        }

        return isIntercept;
    }

    private void loadIWebViewUrl(String url) {
        loadIWebViewUrl(url, null);
    }

    /**
     * A true result from processUrl means the login helper took the URL and nothing else loads it.
     * Otherwise an OuterDispatcher sets a proxy for the shop id and loads it; with no such
     * dispatcher the web view UI loads it, passing headers only when they are given.
     */
    private void loadIWebViewUrl(String url, Map<String, String> extraHeaders) {
        if(!mBCLoginHelper.processUrl(url, extraHeaders)) {
            if(mDispatcher instanceof OuterDispatcher) {
                ((OuterDispatcher) mDispatcher).tryToSetProxy(urlBean.getId());
                ((OuterDispatcher) mDispatcher).loadUrl(url, extraHeaders, urlBean.getId());
            } else {
                if(extraHeaders == null)
                    iWebViewUI.loadUrl(url);
                else
                    iWebViewUI.loadUrl(url, extraHeaders);
            }
        }
    }

    /**
     * 去购物
     */
    private void goshop(String goshopUrl) {
        // When getFinalGoshopUrl returns null, goShopHttp sends nothing because it ignores empty
        // URLs, but onPageStarted is still reported with that same value.
        String url = getFinalGoshopUrl(goshopUrl);

        goShopHttp(url);
        mDispatcher.onPageStarted(webViewBean.getWebView(),url);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context mcontext, Intent intent) {
            //有class_name的按类名区分，只处理自己的
            String action = intent.getAction();
            String fromclass = intent.getStringExtra("class_name");
            // Broadcasts tagged with class_name are handled only by the module whose host context
            // has that class, so several open pages do not all react; untagged broadcasts reach
            // every registered module.
            if (fromclass == null || context.getClass().getName().equals(fromclass)) {

                if (Const.ACTION_START_GOSHOP.equals(action)) {
                    String url = intent.getStringExtra("extra_goshop_url");
                    if (!TextUtils.isEmpty(url)){
                        // Goshop URLs take the full goshop flow; any other URL is only loaded.
                        if (WebUtils.isGoshop(url)) {
                            goshop(url);
                        }else {
                            loadIWebViewUrl(url);
                        }
                    }
                }
            }
        }
    };

    /**
     * Used when the goshop request fails. It rebuilds the final URL, which also stamps a new lc
     * time, and replaces guid with the page uuid. It then logs the tracking event with any
     * tracking id already stored, bumps the daily counter and loads the URL with goshop headers.
     */
    private void startToGoshop(String goshopUrl) {
        Map<String, String> headers = ComInfoHelper.completeGoShop(context);
        String url = addUUidOnUrl(getFinalGoshopUrl(goshopUrl));
        String trackingId = urlBean.getGsTrackId();
        PageProperty property = ((BaseFragmentWebview) iWebViewUI).pageProperty;
        if(TextUtils.isEmpty(trackingId)){
            trackingId = null;
        }
        tagProperty(property, trackingId);

        if (url != null) {
            if (VelronoApplication.userAuthdata != null) {
                // Example: the stored date is not today, so the counter and the saved goshop time
                // are cleared and the counter ends at 1; on the same day it only increments. A
                // date of 0 never triggers the reset.
                if (VelronoApplication.userAuthdata.date > 0
                        && (TimeUtil.getNowDate() != VelronoApplication.userAuthdata.date)) {
                    VelronoApplication.userAuthdata.goshopTime = 0;
                    VelronoPerference.clearGoshopTime(context);
                }
                // Date and counter are saved together with the auth token, so the reset rule also
                // works across restarts.
                VelronoApplication.userAuthdata.goshopTime++;
                VelronoApplication.userAuthdata.date = TimeUtil.getNowDate();
                VelronoPerference.saveAuthToken(context, VelronoApplication.userAuthdata);
            }
            loadIWebViewUrl(url, headers);

            if (iWebViewUI instanceof BrowserThridFragment) {
                ((BrowserThridFragment) iWebViewUI).doGoshopTips(goshopUrl);
            }

        }
    }

    /**
     * Does the same daily counter update as startToGoshop but loads nothing; the tips appear only
     * in a third-party browser fragment.
     */
    private void showGoshopTips(String goshopUrl) {
        if (VelronoApplication.userAuthdata != null) {
            if (VelronoApplication.userAuthdata.date > 0
                    && (TimeUtil.getNowDate() != VelronoApplication.userAuthdata.date)) {
                VelronoApplication.userAuthdata.goshopTime = 0;
                VelronoPerference.clearGoshopTime(context);
            }
            VelronoApplication.userAuthdata.goshopTime++;
            VelronoApplication.userAuthdata.date = TimeUtil.getNowDate();
            VelronoPerference.saveAuthToken(context, VelronoApplication.userAuthdata);
        }

        if (iWebViewUI instanceof BrowserThridFragment) {
            ((BrowserThridFragment) iWebViewUI).doGoshopTips(goshopUrl);
        }
    }

    /**
     * Returns the URL to request, or null when none can be built. A missing lc is filled from
     * webViewBean. A numeric uid is kept as is. A logged-in user gets any other uid stripped and
     * the URL repacked with their auth. With thsFlag the URL is packed with urlBean's uid. In
     * every other case login starts and null is returned.
     */
    private String getFinalGoshopUrl(String goshopUrl) {
        String url = null;
        Parameters params = UrlUtils.getParamsFromUrl(goshopUrl);
        String uid = params.getParameter("uid");
        String lc = params.getParameter("lc");
        // 记录 lc 时间
        urlBean.setLcTime(VelronoUtils.getCurrentTimeSeconds());

        // addOrIgnoreQuery runs only when lc is absent, so an lc already in the URL is kept.
        if (TextUtils.isEmpty(lc)) {
            VelronoUrl url_lc = new VelronoUrl(goshopUrl);
            url_lc.addOrIgnoreQuery("lc", webViewBean.getmTc());
            goshopUrl = url_lc.build();
        }

        // Example: uid=123 passes unchanged; uid=abc or an empty uid falls to the branches below.
        if (!TextUtils.isEmpty(uid) && uid.matches("\\d+")) {
            // 需要uid 的 case
            url = goshopUrl;
        } else if (Utils.isUserOAuthValid()) {
            // 正常用户，需要重新封包
            // 人为封包
            if (!TextUtils.isEmpty(uid)) {
                VelronoUrl url_uid = new VelronoUrl(goshopUrl);
                url_uid.removeQuery("uid");
                goshopUrl = url_uid.build();
            }
            url = Utils.getAlreadyPackedAuthGoshop(context, goshopUrl,
                    webViewBean.getmTc());
        } else {
            // ths_flag
            if (webViewBean.isThsFlag()) {
                if (!TextUtils.isEmpty(uid)) {
                    VelronoUrl url_uid = new VelronoUrl(goshopUrl);
                    url_uid.removeQuery("uid");
                    goshopUrl = url_uid.build();
                }
                try {
                    // If urlBean's uid is null or not a number, parseInt throws, the exception is
                    // printed, and the method returns null.
                    int taobaoId = Integer.parseInt(urlBean.getUid());
                    return Utils.getAlreadyPackedAuthGoshop(
                            context,
                            goshopUrl, taobaoId, webViewBean.getmTc());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The taobao id is cleared and login is opened with this URL; its result returns
                // through request code 103.
                webViewBean.setTaobaoId(0L);

                // uid 为空,需要登陆,或者注册
                Intent intentLogin = new Intent(context, LoginActivity.class);
                intentLogin.setData(Uri.parse(goshopUrl));
                ((Activity) context).startActivityForResult(intentLogin, 103);
            }
        }

        return url;
    }

    /**
     * 当WEBVIEW中跳转的id为多少时,需要重定向到另外一个地址的策略
     * 务必保证回调中,响应的逻辑必须响应 shouldOverrideUrlLoading,否则就是一个死循环
     *
     * @deprecated
     */
    @Deprecated
    private boolean trackCheckUrl(CompactWebView view, String url) {
        // The check-URL map from update info pairs URL prefixes with URL-encoded targets. The
        // first prefix that url starts with, whose decoded target is non-empty and which is not in
        // goneCheckUrl, is wrapped as a goshop URL and sent through onLoadUrl. That prefix is then
        // marked as used and true is returned. Nothing is redirected while the current URL is
        // itself a redirect URL.
        if (VelronoApplication.updateInfo != null) {
            Map<String, String> checkUrlMap = VelronoApplication.updateInfo.getCheckUrlKV();
            if (checkUrlMap != null) {
                String currentUrl = urlBean.getCurrentUrl();
                // 当前为重定向的url时不做拦截
                if (!WebUtils.isRedirectUrl(currentUrl)) {
                    Iterator<Map.Entry<String, String>> iterator = checkUrlMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String decodeUrl = URLDecoder.decode(entry.getValue());
                        if (url.startsWith(key) && !TextUtils.isEmpty(decodeUrl) && !goneCheckUrl.contains(key)) {
                            UrlBean ub = new UrlBean();
                            ub.setLcOutside(VelronoConfig.VELRONO_LC + "_wv_url");
                            ub.setUrl(decodeUrl);
                            ub.setUid(this.urlBean.getUid());
                            onLoadUrl(UrlBusiness.buildGoshop(ub));
                            goneCheckUrl.add(key);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        // A goshop URL outside thsFlag mode whose uid is missing or not numeric is rewritten once
        // through getFinalGoshopUrl and loaded here with goshop headers, and true is returned. The
        // reload comes back through this method and then passes, either because its uid is now
        // numeric or because the single attempt is spent.
        if (WebUtils.isGoshop(url.getUrl()) && !webViewBean.isThsFlag()) {
        	// 避免uid丢了
            String uid = url.getQueryParameter("uid");
            if (TextUtils.isEmpty(uid) || !uid.matches("\\d+")) {
                // 首先检查是否有次数,次数为1
                if (checkUidCount < 1) {
                    checkUidCount++;

                    Map<String, String> headers = ComInfoHelper.completeGoShop(context);
                    String goshopUrl = getFinalGoshopUrl(url.getUrl());

                    // A null URL, such as when login was started, falls through to the check-URL
                    // and login-helper steps.
                    if (goshopUrl != null) {
                    	// 这里拦截后，将新的url重新加载，如果不做第一步loadUrl，会变成无限次拦截死循环
                        if (mDispatcher instanceof OuterDispatcher) {
                            ((OuterDispatcher) mDispatcher).loadUrl(goshopUrl, headers, urlBean.getId());
                        } else {
                            if (headers != null) {
                                iWebViewUI.loadUrl(goshopUrl, headers);
                            } else {
                                iWebViewUI.loadUrl(goshopUrl);
                            }
                        }
                        VelronoLog.d("webview", getClass().getName() + "****1**" + url);
                        return true;
                    }
                }
            }
        }
        if (trackCheckUrl(view, url.getUrl())) {
            VelronoLog.d("webview", getClass().getName() + "***2***" + url.getUrl());
            return true;
        }

        // When neither rewrite applies, the login helper decides whether to override.
        boolean overried = mBCLoginHelper.shouldOverrideUrlLoading(view, url.getUrl());
        return overried;
    }

    /**
     * trackingid is added to the event only when one is known; uuid and type are always sent.
     */
    private void tagProperty(PageProperty property, String trackingId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uuid", property.getUuid());
        map.put("type", TAG_PROPERTY_TYPE);
        if (trackingId != null) {
            map.put("trackingid", trackingId);
        }
        UserActLogCenter.onEvent(context, "track_event", map);
    }

    /**
     * addOrReplaceQuery keeps a single guid even when the URL already carries one, as in the retry
     * through startToGoshop.
     */
    private String addUUidOnUrl(String goshopUrl) {
        String url;
        VelronoUrl velronoUrl = new VelronoUrl(goshopUrl);
        velronoUrl.addOrReplaceQuery("guid", ((BaseFragmentWebview) iWebViewUI).pageProperty.getUuid());
        url = velronoUrl.build();
        return url;
    }

    private void goShopHttp(String goshopUrl) {
        final String url;
        // Only non-empty goshop URLs are requested; anything else returns without a request or a
        // callback.
        if (!TextUtils.isEmpty(goshopUrl) && WebUtils.isGoshop(goshopUrl)) {
        	url = addUUidOnUrl(goshopUrl);
        } else {
            return;
        }

        Map<String, String> header = ComInfoHelper.completeGoShop(context);
        // Missing goshop headers become an empty map so the task always gets one.
        if(header == null)
            header = new HashMap<String, String>();
        GoshopTask task = new GoshopTask(context,url, header);
        task.setListener(new UrlHttpListener<GoshopResponse>() {


            @Override
            public void onSuccess(GoshopResponse result) {
            	String trackingId = result.getTrackingId();
                // The tracking id is stored in urlBean, where startToGoshop can read it on a later
                // fallback.
                urlBean.setGsTrackId(trackingId);

                PageProperty property = ((BaseFragmentWebview) iWebViewUI).pageProperty;
                if(TextUtils.isEmpty(trackingId)){
                	trackingId = null;
                }
                tagProperty(property, trackingId);
                String sdk = result.getSdk();
            	String linker = result.getLinker();
            	String location  = result.getLocation();
            	String pid = result.getPid();
                boolean isOpenThirdApp = ComInfoHelper.isOpenThirdApp(context,result.getShopId());
                // The location opens in the web view when the shop's third-party app cannot be
                // opened, or when sdk, linker and pid are all empty. Otherwise the response,
                // carrying the goshop URL, is broadcast as ACTION_CALL_THRID and tagged with the
                // host class name.
                if (!isOpenThirdApp || (TextUtils.isEmpty(sdk) &&
                        TextUtils.isEmpty(linker) && TextUtils.isEmpty(pid))) {
                	openLocation(location,url);
            	} else {
            		result.setGoshopUrl(url);
                    Intent intent = new Intent(Const.ACTION_CALL_THRID);
                    intent.putExtra("call_thrid_data", result);
                    intent.putExtra("class_name", context.getClass().getName());
                    context.sendBroadcast(intent);
            	}
            }

            @Override
            public void onException(int ecode, String arg1) {
            	// On failure the goshop URL is loaded directly.
            	startToGoshop(url);
            }
        });
        task.execute2();
    }

    private void openLocation(String location,String url) {
    	loadLocation(location);
        showGoshopTips(url);
    }

    private void loadLocation(String location) {
    	// The dispatcher gets the first chance at the location and it is loaded here only when the
    	// dispatcher declines; an empty location is only logged.
    	if (!TextUtils.isEmpty(location)) {
    		// 交给 dispatcher 处理，未拦截时再加载
    		if(mDispatcher.shouldOverrideUrlLoading(webViewBean.getWebView(), location))
    			return;
			loadIWebViewUrl(location);
		} else {
			VelronoLog.e("browser", "goshop response is error");
		}
	}
}
