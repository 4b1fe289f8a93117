/*
 * Drives an alternate product-page mode inside the web view for shops whose numeric id is on a
 * configured whitelist. onAfterGoshop must run first: it sets shopid, decides enable and the
 * service and translation icon flags, and stores the shop's URL regexes in itemRules. Page
 * callbacks and the JavaScript bridge then pass URLs to matchUrlFetchFLRule, which extracts an
 * item id and starts a GetHaitaoTask. The task's result lands in itemBean and is pushed to the
 * bottom bar and the service icon. mPid, mUrl and mTask are shared across these paths, so repeated
 * URLs for the same item do not start another fetch.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.model.bean.reource.ConfigHaitao;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.controller.HaitaoBottomBarJsManager;
import com.velrono.android.module.webview.interfaces.IBottomBusiness;
import com.velrono.android.module.webview.interfaces.IVelronoRuleUI;
import com.velrono.android.module.webview.interfaces.IHaitaoUi;
import com.velrono.android.module.webview.interfaces.ILoadingUI;
import com.velrono.android.module.webview.model.api.HaitaoApi;
import com.velrono.android.module.webview.model.api.HaitaoParam;
import com.velrono.android.module.webview.model.bean.HaitaoBean;
import com.velrono.android.module.webview.ui.view.LoadingView;
import com.velrono.android.module.webview.util.UrlBusiness;
import com.velrono.android.module.webview.util.WebVariables;
import com.velrono.browsercore.CompactWebView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawableBuilder;

public class HaitaoModule extends BaseModule {

    /**
     * True only when the current shop id is on the configured whitelist; it gates JS injection,
     * rule matching, the error callback result and both icons.
     */
    private boolean enable;// 海淘模式
    /**
     * Kept as a string and parsed wherever a numeric id is needed.
     */
    private String shopid = "";// 当前mall id
    private Context context;

    private IBottomBusiness bottomBusiness;
    private IHaitaoUi mIWebViewUI;
    private ILoadingUI mILoadingUI;
    private IVelronoRuleUI mIVelronoRuleUI;
    /**
     * Keyed by numeric shop id, and each entry maps the shop id string to its regex list. getPid
     * looks up both levels, so both keys must name the same shop.
     */
    public SparseArray<Map<String, List<String>>> itemRules = new SparseArray<Map<String, List<String>>>();

    private HaitaoBean itemBean = new HaitaoBean();
    private GetHaitaoTask mTask;
    private boolean isLoadingOver;
    private boolean csEnable; // 是否展示客服icon
    private boolean tlEnable; // 是否展示翻译icon
    private String xnGroupId; // 小能群id
    private int mCustomServiceType; // 聊天引擎

    private HaitaoBottomBarJsManager mJsManager;
    private Handler mHandler = new Handler();
    /**
     * Ensures the JS bridge object is registered on the web view only once.
     */
    private boolean mInjectBottomBar = false;
    /**
     * Set once a non-empty script is injected and never reset, so injection starts at most once
     * per module.
     */
    private boolean mHasAddJs = false;
    /**
     * Item id of the last started fetch; matchUrlFetchFLRule compares against it to skip duplicate
     * fetches.
     */
    private String mPid = "";
    /**
     * Last URL seen by matching, replayed by onResume.
     */
    private String mUrl;

    public HaitaoModule(Context context, IHaitaoUi iWebViewUI,
            IBottomBusiness bottomBusiness, ILoadingUI iLoadingUI,
            IVelronoRuleUI iFLRuleUI) {
        this.context = context;
        this.bottomBusiness = bottomBusiness;
        this.mIWebViewUI = iWebViewUI;
        this.mILoadingUI = iLoadingUI;
        this.mIVelronoRuleUI = iFLRuleUI;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches for the last matched URL even when the item id has not changed, and does not
        // show the bottom loading state.
        if (mUrl != null) {
            matchUrlFetchFLRule(mUrl, false, true);
        }
    }

    @Override
    public boolean onPageStarted(CompactWebView view, VelronoUrl url,
            Bitmap favicon) {

        // After the first non-empty script, later page starts skip both injection and the rule
        // matching below, so matching is left to the bridge callback.
        if (enable && mJsManager != null && !mHasAddJs) {
            String content = mJsManager.getJsContent(shopid);
            if (!TextUtils.isEmpty(content)) {
                mHasAddJs = true;
                injectJs(view, content);
            }
        }

        if (!mHasAddJs) {
            matchUrlFetchFLRule(url.getUrl(), true, false);
        }

        // Icons are refreshed with isRefresh false when a page starts and true when it finishes.
        showCSIcon(false, url.getUrl());
        showTlIcon(false, url.getUrl());

        return false;
    }

    private void injectJs(final CompactWebView webView, final String content) {
        // Loads the script, then reposts itself every 1000 ms; the loop runs until onDestroy
        // clears the handler's callbacks.
        WebUtils.loadJsOnUIThread(webView, "javascript:" + content);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                injectJs(webView, content);
            }
        }, 1000);
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        return false;
    }

    @Override
    public boolean onPageFinished(CompactWebView view, VelronoUrl url) {
        showCSIcon(true, url.getUrl());
        showTlIcon(true, url.getUrl());

        // Hides the loading view only for the first finished page.
        if (mILoadingUI != null && !isLoadingOver) {
            isLoadingOver = true;
            mILoadingUI.hideLoading();
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Removes the repeating injectJs runnable and any pending bridge posts.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onReceivedError(CompactWebView view, int errorCode,
            String description, String failingUrl) {
        return enable;
    }

    @Override
    public void onAfterGoshop(final String url, String shopid) {
        this.shopid = shopid;
        // A non-numeric shopid leaves shopidInt at 0, which is then looked up in the whitelists
        // and the regex table like any other id.
        int shopidInt = 0;
        try {
            shopidInt = Integer.parseInt(shopid);
        } catch (NumberFormatException e) {
        }
        ConfigHaitao configHaitao = VelronoApplication.configResource
                .getGeneral().getHaitao();
        enable = configHaitao.getWhiteList().contains(shopidInt);

        if (enable) {
            bottomBusiness.holdBarLockIndex(this);
            if (mIVelronoRuleUI != null) {
                mIVelronoRuleUI.setGoshopTipsEnable(false);
            }
            // Once a page has finished loading, repeat calls do not show the loading view again.
            if (!isLoadingOver) {
                showLoading(configHaitao.getLoadDuration());
            }
            // A new manager is created on every call, for the shop just set.
            mJsManager = new HaitaoBottomBarJsManager(shopid);

            // The bridge is registered once even if onAfterGoshop runs again.
            if (mIWebViewUI != null && !mInjectBottomBar) {
                mInjectBottomBar = true;
                addJavaInterface(mIWebViewUI.getWebView());
            }
        }

        // These flags are computed whether or not enable is set, but showCSIcon and showTlIcon
        // also require enable.
        csEnable = configHaitao.getXiaoNWhiteList().contains(shopidInt);
        tlEnable = configHaitao.getTransLWhiteList().contains(shopidInt);

        xnGroupId = configHaitao.getXiaoNGroupId();
        mCustomServiceType = configHaitao.getCustomServiceType();

        List<String> regexList = VelronoApplication.configResource.getShop()
                .getRegexAll().get(shopidInt);
        // Regexes are stored only when the shop has an entry. Without one, getPid returns null for
        // every URL and each page is treated as a non-item page.
        if (regexList != null) {
            Map<String, List<String>> mallRegexs = new HashMap<String, List<String>>();
            mallRegexs.put(shopid, regexList);
            itemRules.put(shopidInt, mallRegexs);
        }
    }

    private void addJavaInterface(CompactWebView webView) {
        if (webView != null) {
            // Exposes sendToAndroid to page scripts under the name androidBottomBar.
            webView.addJavascriptInterface(new HaitaoBottomBar(),
                    "androidBottomBar");
        }
    }

    @Override
    public void tryShowBottomBar() {
    }

    @Override
    public void tryHideBottomBar() {
    }

    /**
     * Bridge object called by the injected script; its method carries the annotations for both the
     * platform web view and the xwalk engine.
     */
    @NBSInstrumented
    private class HaitaoBottomBar {
        @JavascriptInterface
        @org.xwalk.core.JavascriptInterface
        public void sendToAndroid(String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation
                            .init(data);
                    // optString gives an empty string when url is missing, and that value still
                    // goes through matching.
                    final String url = jsonObject.optString("url");
                    // Bridge calls arrive off the UI thread, so matching is posted to mHandler,
                    // which was created on the thread that built the module.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            matchUrlFetchFLRule(url, true, false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示加载进度条
     */
    private void showLoading(int duration) {
        if (mILoadingUI != null) {
            // Fixed overlay layout: 97 by 104 dp, 188 dp down, white background, 1000 ms fade-out,
            // with the display duration taken from config.
            LoadingView.Params params = new LoadingView.Params();
            params.duration = duration;
            params.width = Utils.dip2px(97);
            params.height = Utils.dip2px(104);
            params.y = Utils.dip2px(188);
            params.backgroundColor = Color.WHITE;
            params.fadeoutDuration = 1000;
            GifDrawableBuilder builder = new GifDrawableBuilder();
            builder.from(context.getResources(), R.drawable.haitao_loading);
            // If the GIF cannot be built (or its native decoder cannot be loaded), the loading
            // view is still shown, just without a drawable.
            try {
                Drawable drawable = builder.build();
                params.drawable = drawable;
            } catch (IOException | LinkageError e) {
                e.printStackTrace();
            }

            mILoadingUI.showLoading(params);
        }
    }

    /**
     * 匹配url获取obj号 更新数据
     */
    private void matchUrlFetchFLRule(String url, final boolean showLoading,
            boolean forceUpdate) {
        // Three outcomes. A new item id, or any id when forceUpdate is set, starts a fetch. The
        // same id only updates mUrl; for example, pid 123 followed again by 123 does not fetch. No
        // id on a URL that is not ignored clears mPid, cancels a running fetch and hides the
        // bottom bar if this module may show it. Ignored URLs change nothing.
        if (this.enable) {
            String pid = getPid(url, shopid);
            if (pid != null) {
                mUrl = url;
                if (!pid.equals(mPid) || forceUpdate) {
                    mPid = pid;
                    fetchDataWithPId(pid, url, showLoading);
                }
            } else if (!UrlBusiness.isIgnoreUrl(shopid, url)) {
                // pid is null here, so returning later to the previous item counts as new and
                // fetches again.
                mPid = pid;
                mUrl = url;
                abortFetchData();
                if (bottomBusiness.requestShowBottomBar(this)) {
                    mIWebViewUI.hideHaitaoBottom();
                }
            }
        }
    }

    /**
     * Returns null for a non-numeric shopid or for a shop without stored regexes; otherwise the
     * result comes from WebUtils.getB2CItemId with that shop's regex list.
     */
    private String getPid(String url, String shopid) {
        int shopidInt = 0;
        try {
            shopidInt = Integer.parseInt(shopid);
        } catch (NumberFormatException e) {
            return null;
        }

        String result = null;
        Map<String, List<String>> b2cMaps = itemRules.get(shopidInt);
        if (b2cMaps != null) {
            result = WebUtils.getB2CItemId(url, b2cMaps.get(shopid));
        }
        return result;
    }

    private void abortFetchData() {
        // Only a running task is cancelled; a pending or finished task is left alone.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancelAndClean();
        }
    }

    private void fetchDataWithPId(String pid, String url, boolean showLoading) {
        // Cancels any running fetch first so that an older task does not keep writing itemBean;
        // mTask is replaced either way.
        abortFetchData();
        mTask = new GetHaitaoTask(this.context, showLoading);
        mTask.setData(url, pid);
        mTask.execute2();
    }

    private class GetHaitaoTask extends FLGenericTask<HaitaoBean> {

        private String entry;
        private String pid;
        private boolean mShowLoading;

        public GetHaitaoTask(Context ctx, boolean showLoading) {
            super(ctx);
            this.mShowLoading = showLoading;
        }

        public void setData(String entry, String pid) {
            this.entry = entry;
            this.pid = pid;
        }

        @Override
        protected HaitaoBean getContent() throws HttpException {
            // Builds the request from the entry URL and the item id; ci is added only when it is
            // non-empty.
            HaitaoParam param = new HaitaoParam(context.getApplicationContext());
            param.setEntry(entry);
            param.setPid(pid);

            String ci = ComInfoHelper.obtainByContext(context).getCi();
            if (!TextUtils.isEmpty(ci)) {
                param.setCi(ci);
            }
            HaitaoApi haitaoApi = new HaitaoApi(context.getApplicationContext());
            return haitaoApi.getData(param);
        }

        @Override
        protected void onSuccess(HaitaoBean result) {
            itemBean = result;
        }

        @Override
        protected void onAnyError(int code, String msg) {
            // On failure, a fresh bean still carries the entry URL, page title and group id, so
            // the service icon has data; stats and subStats are set to fixed values.
            itemBean = new HaitaoBean();
            itemBean.getXiaoNBean().setStartPageUr(entry);
            itemBean.getXiaoNBean().setStartPageTitle(WebVariables.title);
            itemBean.getXiaoNBean().setGroupId(xnGroupId);
            itemBean.setStats(2);
            itemBean.setSubStats(3);
        }

        @Override
        protected void onTaskBegin() {
            // Shows the bar only if the bottom business lets this module show it, and shows its
            // loading state only when the task was created with showLoading.
            if (bottomBusiness.requestShowBottomBar(HaitaoModule.this)) {
                bottomBusiness.notifyShowBottom(HaitaoModule.this);
                if (mShowLoading) {
                    mIWebViewUI.showLoadingBottom();
                }
            }
        }

        @Override
        protected void onTaskFinished() {
            // Pushes the current itemBean into the bottom bar, then refreshes the service icon for
            // the task's entry URL.
            if (bottomBusiness.requestShowBottomBar(HaitaoModule.this)) {
                bottomBusiness.notifyShowBottom(HaitaoModule.this);
                mIWebViewUI.updateHaitaoBottom(itemBean);
            }
            showCSIcon(true, entry);
        }
    }

    private void showTlIcon(boolean isRefresh, String url) {
        // Visible only when both the translation whitelist flag and enable hold; hiding never
        // passes the refresh flag.
        if (tlEnable && enable) {
            mIWebViewUI.updateTlIconVisible(true, isRefresh);
        } else {
            mIWebViewUI.updateTlIconVisible(false, false);
        }
    }

    /**
     * 显示隐藏客服图标
     */
    private void showCSIcon(boolean isRefresh, String url) {
        // 无群id，不显示客服图标
        if (csEnable && enable && !TextUtils.isEmpty(xnGroupId)) {
            // Rewrites the bean's service fields with the URL just passed in before each show; if
            // itemBean is null, the icon is neither shown nor hidden.
            if (itemBean != null) {
                itemBean.getXiaoNBean().setStartPageUr(url);
                itemBean.getXiaoNBean().setStartPageTitle(WebVariables.title);
                itemBean.getXiaoNBean().setGroupId(xnGroupId);
                itemBean.getXiaoNBean().setCustomServiceType(
                        mCustomServiceType);
                mIWebViewUI.updateCSIconVisible(true, isRefresh, itemBean);
            }
        } else {
            // 隐藏客服图标
            mIWebViewUI.updateCSIconVisible(false, false, null);
        }
    }
}
