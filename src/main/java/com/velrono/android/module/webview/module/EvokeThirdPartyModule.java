/*
 * Reacts to a broadcast carrying a goshop result and decides how to leave the current web page for
 * a shop: the JDSDKManager SDK, a Baichuan page built as an app-scheme URL, a deep link shown
 * after a prompt, or loading the result's location in the web view. The receiver is registered in
 * onCreate and unregistered in onDestroy. It stores mSDKUrl, mDeepLinker, mLocation and
 * mGoShopUrl, which openThirdAppInner reads later, when a popup, dialog or jump layer closes. The
 * mEvoked flag lets each launch path fire once, and finish closes the host screen when the user
 * returns (onRestart or onResume) after a launch.
 */
package com.velrono.android.module.webview.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.AlibabaSDKManager;
import com.velrono.android.basicarc.manager.JDSDKManager;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.widget.popup.CommonJumpPopupWindow;
import com.velrono.android.basicarc.util.BaichuanUtils;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.TimeUtil;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.dispatcher.BaseDispatcher;
import com.velrono.android.module.webview.dispatcher.OuterDispatcher;
import com.velrono.android.module.webview.interfaces.IOuterUI;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.ui.activity.BrowserInnerActivity;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.android.module.webview.ui.fragment.BrowserThridFragment;
import com.velrono.android.module.webview.util.OuterJumpLayerManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class EvokeThirdPartyModule extends BaseModule {

    /**
     * Created together with the module, so the object unregistered in onDestroy is the same one
     * registered in onCreate.
     */
    private ActionReceiver mReceiver = new ActionReceiver();
    private Context mContext;
    private CommonJumpPopupWindow mTipsPopupWindow;
    /**
     * Set to true just before a third-party app is launched, and read by evokeJDSDK, evokeAPP and
     * the Baichuan branches so that a repeated broadcast or dismiss callback does not launch
     * twice; finish also needs it true. onDestroy clears it and dealResult rewrites it.
     */
    private boolean mEvoked;
    /**
     * mDeepLinker and mSDKUrl are kept exclusive: each receiver branch that sets one of them nulls
     * the other, and openThirdAppInner picks its route by which one is filled.
     */
    private String mDeepLinker;
    private String mSDKUrl;
    private String mGoShopUrl;
    private String mLocation;
    private String mSid;
    private WebViewBean mWebViewBean;
    private IWebViewUI mWebViewUI;
    private UrlBean mUrlBean;

    /**
     * Ensures the host screen is closed at most once, even though onRestart and onResume both call
     * finish.
     */
    private boolean mFinished = false;

    /**
     * Nothing is registered here, so onCreate must run before any broadcast can be received.
     */
    public EvokeThirdPartyModule(BaseDispatcher dispatcher, Context context, IWebViewUI webViewUI, WebViewBean webViewBean, UrlBean urlBean) {
        mContext = context;
        mEvoked = false;
        mFinished = false;
        mWebViewBean = webViewBean;
        mUrlBean = urlBean;
        mWebViewUI = webViewUI;
        this.mDispatcher = dispatcher;
    }

    /**
     * Returns false and does nothing once a launch has happened; otherwise it logs the event and
     * returns what openJdApp reports, while mEvoked stays true even if that is false.
     */
    public boolean evokeJDSDK(String url) {
        boolean flag = false;
        if (!mEvoked) {
            mEvoked = true;
            UserActLogCenter.onEvent(VelronoApplication.instance, "jd_h5_23208_and");
            flag = JDSDKManager.getInstance().openJdApp(mContext, url);
        }
        return flag;
    }

    @Override
    public void onRestart() {
        // Coming back to this screen after another app was opened closes it through finish.
        finish();
    }

    /**
     * Needs a launch to have happened and no earlier close; while OuterJumpLayerManager.isShowPop
     * is true it returns at once so the jump layer stays visible. A context that is neither
     * BrowserInnerActivity nor Activity leaves mFinished false, so a later call can try again.
     */
    private void finish() {
        if (!mFinished && mEvoked && mContext != null) {
            if (OuterJumpLayerManager.isShowPop) {
                return;
            }
            if (mContext instanceof BrowserInnerActivity) {
                ((BrowserInnerActivity) mContext).closeOutBrowser();
                mFinished = true;
            } else if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
                mFinished = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_CALL_THRID);
        // From API 33 (TIRAMISU) on, the receiver is registered as not exported, so only this
        // app's broadcasts reach it; lower levels use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is only told about the pause while it is visible.
        if (mTipsPopupWindow != null && mTipsPopupWindow.isShowing()) {
            mTipsPopupWindow.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish runs first, so after a launch the screen closes on return and the popup handling
        // below may never be reached.
        finish();
        if (mTipsPopupWindow != null && mTipsPopupWindow.isShowing()) {
            // A popup still showing with the JD app now missing leads nowhere, so the activity is
            // closed, or the popup alone is dismissed when the context is not an Activity.
            if (!JDSDKManager.isJdInstalled()) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                } else {
                    mTipsPopupWindow.dismiss();
                    VelronoLog.w("EvokeThirdPartyModule", "context not activity");
                }
            } else {
                mTipsPopupWindow.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        mEvoked = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so onCreate must have run before this.
        mContext.unregisterReceiver(mReceiver);
        if (mTipsPopupWindow != null && mTipsPopupWindow.isShowing()) {
            mTipsPopupWindow.dismiss();
        }
    }


    /**
     * Codes 0, -1, 10004 and 10005 mark the launch as done and any other code clears mEvoked, so a
     * later broadcast can retry. For example, 10004 sets mEvoked true and closes the screen at
     * once through finish, while 0 sets it true and waits for onRestart or onResume.
     */
    private void dealResult(int errorCode) {
        mEvoked = errorCode == 0 || errorCode == -1
                || errorCode == 10004
                || errorCode == 10005;

        if (errorCode == 10004
                || errorCode == 10005) {
            finish();
        }
    }

    /**
     * 如果完成自动调用第三方应用的话，一般需要先通知用户
     * 下面展示的是京东一个例子
     */
    private void showTips() {
        // Only shop id "544" gets the popup and dialog; every other id launches the stored deep
        // link directly.
        String sid = mWebViewBean.getShopid();
        if ("544".equals(sid)) {
            int resourceId = R.drawable.logo_jd;
            // The popup is built once and reused; openThirdApp drops it, so the next call builds a
            // new one.
            if (mTipsPopupWindow == null) {
                mTipsPopupWindow = new CommonJumpPopupWindow(mContext, resourceId, sid, this);
            }

            mTipsPopupWindow.showAtViewLeftTop(mWebViewUI.getParentView());
            // The app opens from whichever closes last: this listener handles the dialog closing
            // after the popup is gone, while openThirdApp handles the other order by checking
            // isAlertShowing.
            if (mWebViewUI instanceof IOuterUI) {
                ((IOuterUI) mWebViewUI).showAlertDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VelronoLog.d("hxdg", "onDismiss");
                        if (mTipsPopupWindow == null || !mTipsPopupWindow.isShowing()) {
                            openThirdAppInner();
                        }
                    }
                });
            }
        } else {
            VelronoLog.w("EvokeThirdPartyModule", "jump app only work for jd now");
            evokeAPP();
        }
    }

    /**
     * Does nothing while the alert is up. Otherwise the order is the JD SDK URL (shop "544", URL
     * set, JD installed), then the deep link, then the location page. It casts mWebViewUI to
     * IOuterUI, so the UI must implement it.
     */
    private void openThirdAppInner() {
        if(!((IOuterUI)mWebViewUI).isAlertShowing()) {
            String sid = mWebViewBean.getShopid();
            if ("544".equals(sid) && !(TextUtils.isEmpty(mSDKUrl)) && JDSDKManager.isJdInstalled()) {
                evokeJDSDK(mSDKUrl);
            } else if (!TextUtils.isEmpty(mDeepLinker)) {
                evokeAPP();
            } else {
                openLocation(mLocation, mGoShopUrl);
            }
        }
    }

    /**
     * Public entry that drops the popup first, so the dialog listener in showTips sees it gone; if
     * the alert is still showing, that listener does the opening when it closes.
     */
    public void openThirdApp() {
        if (mTipsPopupWindow != null) {
            mTipsPopupWindow.dismiss();
            mTipsPopupWindow = null;
        }
        if (!((IOuterUI)mWebViewUI).isAlertShowing()) {
            openThirdAppInner();
        } else {
            VelronoLog.d("hxdg", "alertShowing");
        }
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 不处理非本页的信息
            String fromclass = intent.getStringExtra("class_name");
            // A broadcast tagged with another class name is ignored; an untagged one is handled by
            // every registered module.
            if (fromclass != null) {
                if (!mContext.getClass().getName().equals(fromclass)) {
                    return;
                }
            }

            String action = intent.getAction();
            if (Const.ACTION_CALL_THRID.equals(action)) {
                Serializable serializable = intent.getSerializableExtra("call_thrid_data");
                GoshopResponse result = (GoshopResponse) serializable;
                String url = result.getSdk();
                String linker = result.getLinker();
                String appKey = result.getAppKey();

                // These fields are stored before any branch so the location fallback and later
                // dismiss callbacks can read them.
                mLocation = result.getLocation();
                mGoShopUrl = result.getGoshopUrl();
                mSid = result.getShopId();

                // The JD path is taken only for shop "544" with JD installed and a non-empty SDK
                // URL; otherwise control falls through to the deep-link or location handling
                // below.
                if (!TextUtils.isEmpty(mSid) && "544".equals(mSid)) {
                    JDSDKManager.getInstance();
                    if (JDSDKManager.isJdInstalled()) {
                        if (!TextUtils.isEmpty(url)) {
                            mSDKUrl = url;
                            mDeepLinker = null;

                            // onFinish opens the app once the jump layer ends; onCancel closes the
                            // screen only when it is a BrowserThridActivity.
                            final OuterJumpLayerManager outerJumpLayerManager = new OuterJumpLayerManager(context, new OuterJumpLayerManager.OuterJumpLayerCallback() {
                                @Override
                                public void onFinish() {
                                    openThirdAppInner();
                                }

                                @Override
                                public void onCancel() {
                                    if (mContext instanceof BrowserThridActivity) {
                                        ((BrowserThridActivity) mContext).finish();
                                    }
                                }
                            });
                            // The shop id here is "544", so parseInt gives 544.
                            outerJumpLayerManager.start(result.getGoshopUrl(), Integer.parseInt(result.getShopId()));
                            if (mWebViewUI instanceof IOuterUI) {
                                ((IOuterUI) mWebViewUI).showAlertDialog(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // While the jump layer is still showing, the layer's
                                        // onFinish does the opening instead.
                                        if (!OuterJumpLayerManager.isShowPop) {
                                            openThirdAppInner();
                                        }
                                    }
                                });
                            }
                            return;
                        }
                    }
                }

                // 店铺 712 交给百川 SDK 处理
                if (!TextUtils.isEmpty(mSid) && "712".equals(mSid)) {
                    // Field mapping as the code reads it: itemId comes from getPid, the pid
                    // parameter from getAdId, and unionId from getOutcode.
                    String itemid = result.getPid();
                    String pid = result.getAdId();
                    String unid = result.getOutcode();

                    // A non-empty URL without an http or https scheme skips both this branch and
                    // the item branch, then falls through to the deep-link handling.
                    if (!TextUtils.isEmpty(url)) {
                        // 保存跳转到第三方的URL
                        mSDKUrl = url;
                        mDeepLinker = null;

                        Uri suri = Uri.parse(url);
                        if (suri.getScheme().equalsIgnoreCase("http")
                                || suri.getScheme().equalsIgnoreCase("https")) {
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.app.example")
                                    .appendPath("app").appendPath("bc").appendPath("showPage")
                                    .appendQueryParameter("url", url)
                                    .appendQueryParameter("lc", mUrlBean.getLc())
                                    .appendQueryParameter("sid", mSid)
                                    .appendQueryParameter("goshop", mGoShopUrl)
                                    .appendQueryParameter("sourceinner", "goshop");
                            // pid and appKey are DES-encoded before they are appended; if encoding
                            // throws, that parameter is left out and the URL is still built.
                            if (!TextUtils.isEmpty(pid)) {
                                try {
                                    pid = DES.encode("DES_KEY_PLACEHOLDER", pid);
                                    builder.appendQueryParameter("pid", pid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(unid)) {
                                builder.appendQueryParameter("unionId", unid);
                            }

                            if (!TextUtils.isEmpty(appKey)) {
                                try {
                                    appKey = DES.encode("DES_KEY_PLACEHOLDER", appKey);
                                    builder.appendQueryParameter("appkey", appKey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String urlNewOne = builder.build().toString();

                            // A user who is not logged in is sent to LoginActivity with the built
                            // URL as an extra (request code 0 when the context is an Activity).
                            // mEvoked is not set here; the result listener sets it through
                            // dealResult.
                            if (!mEvoked) {
                                if (!Utils.isUserOAuthValid()) {
                                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                    loginIntent.putExtra("extra_ifanli_only", urlNewOne);
                                    if (mContext instanceof Activity) {

                                        ((Activity) mContext).startActivityForResult(loginIntent, 0);
                                    } else {
                                        mContext.startActivity(loginIntent);
                                    }
                                } else if (mWebViewBean.getWebView() != null) {
                                    BaichuanUtils.processBaicuanUrl(mWebViewBean.getSDKWebview(mContext),
                                            mWebViewBean.getSDKWebViewClient(),
                                            mWebViewBean.getSDKWebChromeClient(),
                                            (Activity) mContext,
                                            urlNewOne,
                                            new MyEVokeResultListener(EvokeThirdPartyModule.this));
                                }
                            }
                            // Returns even when mEvoked was already true, so a duplicate broadcast
                            // does nothing further.
                            return;
                        }
                    } else if (!TextUtils.isEmpty(itemid)) {

                        // Without a URL, an item id builds a showTaoKeItemDetail link instead;
                        // unlike the showPage path, no login check comes first.
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.app.example")
                                .appendPath("app").appendPath("bc").appendPath("showTaoKeItemDetail")
                                .appendQueryParameter("itemId", itemid)
                                .appendQueryParameter("lc", mUrlBean.getLc())
                                .appendQueryParameter("sid", mSid)
                                .appendQueryParameter("goshop", mGoShopUrl)
                                .appendQueryParameter("sourceinner", "goshop");
                        if (!TextUtils.isEmpty(pid)) {
                            try {
                                pid = DES.encode("DES_KEY_PLACEHOLDER", pid);
                                builder.appendQueryParameter("pid", pid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(unid)) {
                            builder.appendQueryParameter("unionId", unid);
                        }

                        if (!TextUtils.isEmpty(appKey)) {
                            try {
                                appKey = DES.encode("DES_KEY_PLACEHOLDER", appKey);
                                builder.appendQueryParameter("appkey", appKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String urlNewOne = builder.build().toString();

                        // Needs both no earlier launch and an existing web view; otherwise the
                        // broadcast is dropped by the return below.
                        if (!mEvoked && mWebViewBean.getWebView() != null) {
                            BaichuanUtils.processBaicuanUrl(mWebViewBean.getSDKWebview(mContext),
                                    mWebViewBean.getSDKWebViewClient(),
                                    mWebViewBean.getSDKWebChromeClient(),
                                    (Activity) mContext,
                                    urlNewOne,
                                    new MyEVokeResultListener(EvokeThirdPartyModule.this));
                        }
                        return;
                    }
                }

                // 有可处理的 deep link 时先提示用户，否则直接加载 location
                if (!TextUtils.isEmpty(linker)) {
                    // The deep link is kept and announced only if some activity can resolve it as
                    // an ACTION_VIEW intent; otherwise the location page is loaded.
                    Uri newUrl = Uri.parse(linker);
                    Intent intentAction = new Intent(Intent.ACTION_VIEW);
                    intentAction.setData(newUrl);
                    if (Utils.queryActivityIntent(context, intentAction)) {
                        mDeepLinker = linker;
                        mSDKUrl = null;
                        showTips();
                    } else {
                        openLocation(mLocation, mGoShopUrl);
                    }
                } else {
                    openLocation(mLocation, mGoShopUrl);
                }
            }
        }
    }

    /**
     * Launches the stored deep link at most once per launch cycle.
     */
    private void evokeAPP() {
        if (!mEvoked) {
            mEvoked = true;
            Utils.openOtherScheme(mContext, mDeepLinker);
        }
    }

    /**
     * The page is loaded first, then the goshop counter and tips are updated.
     */
    private void openLocation(String location, String goshopUrl) {
        loadLocation(location);
        showGoshopTips(goshopUrl);
    }

    private void loadLocation(String location) {
        // An OuterDispatcher gets the proxy for the shop id before loadUrl runs; any other
        // dispatcher loads through the web view UI directly.
        if (!TextUtils.isEmpty(location)) {
            // 加载string location
            if (mDispatcher instanceof OuterDispatcher) {
                ((OuterDispatcher) mDispatcher).tryToSetProxy(mWebViewBean.getShopid());
                ((OuterDispatcher) mDispatcher).loadUrl(location, null, mWebViewBean.getShopid());
            } else {
                mWebViewUI.loadUrl(location);
            }
        } else {
            VelronoLog.e("browser", "goshop response is error");
        }
    }

    private void showGoshopTips(String goshopUrl) {
        // Nothing is counted when no user auth data exists, but the tips below still run.
        if (VelronoApplication.userAuthdata != null) {
            // 跨天时重置 goshop 计数
            if (VelronoApplication.userAuthdata.date > 0) {
                if (TimeUtil.getNowDate() != VelronoApplication.userAuthdata.date) {
                    VelronoApplication.userAuthdata.goshopTime = 0;
                    VelronoPerference.clearGoshopTime(mContext);
                }
            }
            VelronoApplication.userAuthdata.goshopTime++;
            VelronoApplication.userAuthdata.date = TimeUtil.getNowDate();
            VelronoPerference.saveAuthToken(mContext, VelronoApplication.userAuthdata);
        }

        // Goshop tips appear only when the UI is a BrowserThridFragment.
        if (mWebViewUI instanceof BrowserThridFragment) {
            BrowserThridFragment f = (BrowserThridFragment) mWebViewUI;
            f.doGoshopTips(goshopUrl);
        }
    }

    /**
     * Holds the module weakly so the SDK keeping this listener does not keep the module and its
     * context alive; a result that arrives after collection is dropped.
     */
    private static class MyEVokeResultListener implements AlibabaSDKManager.EVokeResultListener {

        private WeakReference<EvokeThirdPartyModule> mModuleRef;

        MyEVokeResultListener(EvokeThirdPartyModule module) {
            mModuleRef = new WeakReference<>(module);
        }

        @Override
        public void onResult(int errorCode) {
            EvokeThirdPartyModule module = mModuleRef.get();
            if (module != null) module.dealResult(errorCode);
        }
    }

}
