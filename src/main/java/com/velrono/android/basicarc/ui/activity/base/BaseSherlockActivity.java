/*
 * Base activity that fans each lifecycle event out to the application-wide IActivityLifeCycle
 * listeners and then to this activity's own list, and adds shared page behaviour on top. onCreate
 * loads the scheme name, reads intent extras and either sets the page up or first sends the user
 * to login with request 35. onResume/onPause bracket a broadcast receiver for update, news, push,
 * clipboard, interstitial and install messages, and may start a pop splash whose progress is
 * tracked in mSplashState. Window-focus gain schedules the interstitial popup and the update
 * check, and onKeyDown routes keys through registered listeners, the back-action manager and the
 * activity helper. Network tasks pass through executeNewWork, which runs them only while
 * canAccessNetWork allows it.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.controller.PopSplashController;
import com.velrono.android.basicarc.controller.SplashController;
import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.interfaces.IPageTag;
import com.velrono.android.basicarc.interfaces.ISideListener;
import com.velrono.android.basicarc.interfaces.NewWorkAccessPolicy;
import com.velrono.android.basicarc.interfaces.UUIDInfoCallback;
import com.velrono.android.basicarc.manager.BackActionManager;
import com.velrono.android.basicarc.manager.UpdateManager;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ApkDownloadBean;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.NewUpdateInfoBean;
import com.velrono.android.basicarc.model.bean.NewsBean;
import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.ShortlinkBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.policy.DetectMultiAccessNetPolicy;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.ui.activity.widget.AlertDialog;
import com.velrono.android.basicarc.ui.activity.widget.CustomToast;
import com.velrono.android.basicarc.ui.adapter.BannerAdapter;
import com.velrono.android.basicarc.ui.fragment.IFragmentListener;
import com.velrono.android.basicarc.ui.view.InstantMessageToast;
import com.velrono.android.basicarc.ui.widget.popup.InterstitialPopUp;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.DataUtils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.ImageUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.UMengAnalyticsHelper;
import com.velrono.android.basicarc.util.ifanli.IfanliActivityLifeCycleImpl;
import com.velrono.android.basicarc.util.ifanli.IfanliProcessor;
import com.velrono.android.lib.R;
import com.velrono.android.module.dynamic.FixClassLoaderRegistry;
import com.velrono.android.module.dynamic.DynamicActions;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.warden.manager.QuickSearchManager;
import com.velrono.android.module.warden.model.bean.ClipboardResultBean;
import com.velrono.android.module.webview.ui.activity.BaseBrowserActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseSherlockActivity extends BaseActivity implements IPageTag, NewWorkAccessPolicy, UUIDInfoCallback, InitDataInterface, IFragmentListener {

    public static final int NULL_TITLE_ID = -1;

    /**
     * Consulted by onKeyDown before any built-in handling; returning true consumes the key and
     * stops both the remaining listeners and the default handling.
     */
    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * Bound to this activity at construction; used for long-press and key-down fallback and for
     * opening news links with goUrl.
     */
    protected final ActivityHelper mActivityHelper = ActivityHelper.createInstance(this);
    protected AlertDialog alertDialog = null;
    protected Bundle mExtras;
    /**
     * Created in onCreate and recreated by checkUpdate if null; an open update dialog blocks
     * interstitials, its connection is dropped on stop once the app is in background, and its
     * dialogs are dismissed in onDestroy.
     */
    protected UpdateManager mUpdateManager;
    protected Context context;
    protected AbstractController controller;
    protected boolean mHasRecordVisible;
    protected ISideListener mSideListener;
    /**
     * Resolved by loadSchemeName; used as the interstitial lookup key, the page name and the name
     * handed to BackActionManager.
     */
    public String mSchemeName;

    /**
     * Created lazily by putIActivityResultCallBack; every stored callback receives every activity
     * result whatever the request code, and the map is cleared and dropped in onDestroy.
     */
    private HashMap<String, IActivityResultCallBack> mActivityResultMap;

    protected InterstitialPopUp mInterstitialPopUp;
    protected boolean isShowInterstitialEnabled = true;
    /**
     * Built during construction on the thread that creates the activity; every delayed task in
     * this class is posted here, and onDestroy removes all of its pending work.
     */
    protected Handler baseHandler = new Handler();
    /**
     * Besides the global foreground flag, the only gate on sendToForgroundBroadCast.
     */
    protected boolean isPrepared = true;
    protected boolean popSplashEnabled = true;
    /**
     * Stays true until the first onPause, so the first resume of an instance never starts a pop
     * splash.
     */
    protected boolean isFirstTimeResume = true;
    /**
     * Taken from the "needlogin" extra; together with an invalid OAuth state it defers initPage
     * until login returns.
     */
    private boolean loginFlag;
    protected String startClass;
    /**
     * onResume and hasWindowFocus must both be true for runAfterActivityVisible to run.
     */
    private boolean onResume;
    private boolean hasWindowFocus;

    /**
     * Only created when onCreate finds an intent, so every use checks it for null.
     */
    private BackActionManager mBackActionManager;

    public CustomToast mCustomToast;

    /**
     * Controls whether tagCreateProperty in onStart and tagDestoryProperty in onStop report
     * pageProperty.
     */
    public void setNeedTagProperty(boolean needTagProperty) {
        this.needTagProperty = needTagProperty;
    }

    /**
     * Putting a second callback under an existing key replaces the first.
     */
    public void putIActivityResultCallBack(String key, IActivityResultCallBack impl) {
        if (mActivityResultMap == null) {
            mActivityResultMap = new HashMap<String, IActivityResultCallBack>();
        }
        mActivityResultMap.put(key, impl);
    }

    /**
     * No duplicate check, so a listener added twice gets each event twice; one added after
     * initPage misses init and onCreate.
     */
    public void registerListener(IActivityLifeCycle listener) {
        listeners.add(listener);

    }

    public void unRegisterListener(IActivityLifeCycle listener) {
        listeners.remove(listener);
    }

    /**
     * Called from both onResume and onWindowFocusChanged, so the hook fires on whichever event
     * completes the pair, and again on each later resume or focus gain while the other still
     * holds.
     */
    private void checkActivityVisible() {
        if (onResume && hasWindowFocus) {
            runAfterActivityVisible();
        }
    }

    /**
     * Empty hook for subclasses; runs only while the activity is resumed and has window focus.
     */
    protected void runAfterActivityVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onResume = true;
        // Reset on every resume; it becomes PREPARE below only when a pop splash is actually
        // started.
        mSplashState = SplashState.SPLASH_UNINIT;
        registerResumeReceiver();
        UMengAnalyticsHelper.onResume(this);
        VelronoApplication.goOutApp = false;
        // Application-wide listeners are told before this activity's own list, the same order used
        // in every fan-out here; null entries are skipped.
        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
        checkActivityVisible();

        // The pop splash needs the app to have been in background, the feature enabled, a resume
        // that is not the first, and a splash available; this test must run before
        // sendToForgroundBroadCast, which sets mBeForGround to true and would otherwise always
        // fail it.
        if (!BackgroundService.mBeForGround && popSplashEnabled && !isFirstTimeResume && SplashController.hasPopSplash(BaseSherlockActivity.this)) {
            mPopSplashController.startPopSplash(this, new PopSplashController.PopSplashStateCallBack() {
                @Override
                public void onCancel() {
                    // Posting keeps the state change and hook on the handler's thread and lands
                    // after the PREPARE assignment below, even when the controller calls back at
                    // once.
                    baseHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mSplashState = SplashState.SPLASH_CANCELED;
                            onSplashCanceled();
                        }
                    });

                }

                @Override
                public void onStartPopSplash() {
                    baseHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mSplashState = SplashState.SPLASH_SHOWING;
                            onSplashStart();
                        }
                    });

                }
            });
            // Set after starting, so isSplashShowing is already true while the splash is still
            // loading.
            mSplashState = SplashState.SPLASH_PREPARE;
        }

        sendToForgroundBroadCast();

    }

    /**
     * Empty hook run on the handler after a pop splash is cancelled.
     */
    public void onSplashCanceled() {

    }

    /**
     * Empty hook run on the handler once a pop splash starts showing.
     */
    public void onSplashStart() {

    }

    /**
     * A focus gain that follows a handled request-0 result skips the interstitial once; the flag
     * is cleared either way, so only that one focus gain is skipped. The 500 ms task also rechecks
     * isFinishing.
     */
    protected void showInterstitialDelay() {
        if (!isFromOnActivityResult) {
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        showInterstitial();
                }
            }, 500);
        }
        isFromOnActivityResult = false;
    }

    /**
     * The global flag flips at once, so while it stays true later resumes send nothing; the
     * broadcast goes out 200 ms later and reaches onResumeReceiver, which calls onBackToForground.
     */
    protected void sendToForgroundBroadCast() {
        if (!BackgroundService.mBeForGround && isPrepared) {
            BackgroundService.mBeForGround = true;
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Const.BACK_TO_FORGROUND);
                    sendBroadcast(intent);
                }
            }, 200);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each focus gain resets the multi-access network policy, then schedules the
            // interstitial check and a 500 ms update check.
            DetectMultiAccessNetPolicy.getInstance().resetPolicyState();
            showInterstitialDelay();

            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate();
                }
            }, 500);
        }
        // Stored after scheduling but before the delayed tasks run, so showInterstitial sees the
        // focus state current when it fires.
        hasWindowFocus = hasFocus;

        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onWindowFocusChanged(hasFocus);
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onWindowFocusChanged(hasFocus);
            }
        }
        checkActivityVisible();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onNewIntent(intent);
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onNewIntent(intent);
            }
        }
    }

    /**
     * While SplashController reports that forced registration is needed, neither update info nor
     * news handling runs.
     */
    protected void checkUpdate() {
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this);
        }
        if (!SplashController.VelronoSplash.needForceRegister()) {
            mUpdateManager.tryToShowUpdateInfo();
            mUpdateManager.workThreadNewsHandle();
        }

    }


    /**
     * Every gate must hold: enabled flag, no update dialog, activity state 9, window focus, no
     * popup already showing, and the subclass hook. A list keyed by the scheme wins over the "any"
     * list: with scheme "home" present in the map, "any" is never consulted even if no "home"
     * entry is valid.
     */
    public void showInterstitial() {
        if (isShowInterstitialEnabled && (mUpdateManager == null || !mUpdateManager.isDialogShown()) && mActivityState == 9 && hasWindowFocus && (mInterstitialPopUp == null || !mInterstitialPopUp.isShowing()) && shouldShowInterstitialPopUp()) {
            if (VelronoApplication.configResource.mInterstitialMap.containsKey(mSchemeName)) {
                showInterstitial(mSchemeName);
            } else if (VelronoApplication.configResource.mInterstitialMap.containsKey(SCHEME_ANY)) {
                showInterstitial(SCHEME_ANY);
            }
        }
    }

    /**
     * The first valid bean in list order is processed and the loop stops, even if
     * processInterstitial then shows nothing because the image is not cached.
     */
    private void showInterstitial(String name) {
        List<InterstitialBean> list = VelronoApplication.configResource.mInterstitialMap.get(name);
        if (list != null && list.size() > 0) {
            for (InterstitialBean bean : list) {
                // 展示的插屏判断
                if (Utils.isInterstitialValid(bean)) {
                    processInterstitial(bean);
                    break;
                }
            }
        }
    }

    /**
     * onstart的时候打统计开关
     */
    @Override
    protected void onStart() {
        super.onStart();
        tagCreateProperty();
    }

    /**
     * onstop的时候关统计开关
     */
    @Override
    protected void onStop() {
        super.onStop();
        tagDestoryProperty();

        // The push message toast shown by onResumeReceiver does not outlive the visible page.
        if (mToast != null) {
            mToast.dismiss();
        }
        // The update connection is kept while moving between this app's own activities and is
        // dropped only once the app is no longer in foreground.
        if (!Utils.isRunningForground(this)) {
            if(null != mUpdateManager){
                mUpdateManager.unregisterConnection();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onResume = false;
        // From now on, later resumes of this instance may start a pop splash.
        isFirstTimeResume = false;
        // Resume-time broadcasts are therefore only delivered between onResume and onPause.
        unregisterResumeReceiver();
        UMengAnalyticsHelper.onPause(this);
        cancelProgressToast();

        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }

        // Stopped after the listeners run, so a pending splash does not carry over into the next
        // resume.
        mPopSplashController.stopPopSplash();
    }

    private BroadcastReceiver mFinishActReceiver;

    /**
     * Registered in onCreate and removed in onDestroy, so each live instance finishes on this
     * action even while in background; on Android 13 and later the receiver is not exported, so
     * only broadcasts from this app reach it.
     */
    private void registFinishReceiver() {
        IntentFilter killProcessFilter = new IntentFilter("com.velrono.android.action.finish_activity");
        mFinishActReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips a second finish when the activity is already closing.
                if (!isFinishing()) {
                    BaseSherlockActivity.this.finish();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mFinishActReceiver, killProcessFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishActReceiver, killProcessFilter);
        }
    }

    private void unregistFinishReceiver() {
        if (mFinishActReceiver != null) {
            unregisterReceiver(mFinishActReceiver);
        }
    }

    /**
     * Registration failures are caught and printed so the rest of onResume still runs.
     */
    private void registerResumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_update_send");
        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_news_send");

        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_push_msg");
        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_share_code");
        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_install_apk");

        intentFilter.addAction(Const.BACK_TO_FORGROUND);
        intentFilter.addAction("com.velrono.android.apps.interstitial_ready");
        intentFilter.addAction("com.velrono.android.apps.interstitial_pop");
        intentFilter.addAction(DynamicActions.RECEIVER_ACTION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(onResumeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(onResumeReceiver, intentFilter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The latest push message toast; each new push message replaces it, and onStop dismisses it.
     */
    private InstantMessageToast mToast;

    // 创建onResume时接收更新或者新闻的广播
    private BroadcastReceiver onResumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action below is matched exactly, and only one branch runs per broadcast.
            String action = intent.getAction();
            // With a non-empty link the app opens it in a new task if any activity can handle it,
            // else shows a toast; it quits in both cases, and does nothing when the link is
            // missing.
            if (action.equals(VelronoConfig.VELRONO_PACKAGE_NAME + "app_update_send")) {
                NewUpdateInfoBean data = (NewUpdateInfoBean) intent.getSerializableExtra("update_data");
                if (data != null && !TextUtils.isEmpty(data.getMlink())) {
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getMlink()));
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Utils.queryActivityIntent(context, notificationIntent)) {
                        startActivity(notificationIntent);
                    } else {
                        VelronoToast.makeText(context, context.getString(R.string.update_link_invalid), 1).show();
                    }
                    Utils.quitApp(context);
                }
            } else if (action.equals(VelronoConfig.VELRONO_PACKAGE_NAME + "app_news_send")) {
                // Links that Utils treats as the app's own scheme open in-app; others go to goUrl
                // with "lc" set to "and_push".
                NewsBean newsresult = (NewsBean) intent.getSerializableExtra("news_data");
                String url = newsresult.getLink();

                if (Utils.isVelronoScheme(url)) {
                    Utils.openVelronoScheme(BaseSherlockActivity.this, url);
                } else {
                    Bundle params = new Bundle();
                    params.putString("url", url);
                    params.putString("lc", "and_push");
                    getActivityHelper().goUrl(params, true);
                }
            } else if (Const.BACK_TO_FORGROUND.equals(action)) {
                // Delivered 200 ms after sendToForgroundBroadCast; the hook is empty by default.
                onBackToForground();
            } else if ("com.velrono.android.apps.interstitial_ready".equals(action)) {
                // Runs the full gate of showInterstitial again.
                showInterstitial();
            } else if ("com.velrono.android.apps.interstitial_pop".equals(action)) {
                // Shows the popup directly, bypassing the gates in showInterstitial and the
                // shown-id record in processInterstitial.
                Serializable data = intent.getSerializableExtra("extra_interstitial_data");
                if (data instanceof InterstitialBean) {
                    showPopupWindow((InterstitialBean) data);
                }
            } else if (action.equals(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_push_msg")) {
                // Logs a display event and shows the message anchored on the content view, with
                // the short link when one was sent.
                Serializable pnObj = intent.getSerializableExtra("pull_notify");
                if (pnObj != null) {
                    PullNotify pn = (PullNotify) pnObj;
                    ShortlinkBean shortlink = null;
                    Serializable shortlinkObj = intent.getSerializableExtra("short_link_bean");
                    if (shortlinkObj != null) {
                        shortlink = (ShortlinkBean) shortlinkObj;
                    }
                    UserActLogCenter.onEvent(BaseSherlockActivity.this, "velrono_tips_display");
                    mToast = InstantMessageToast.makeToast(BaseSherlockActivity.this, pn, shortlink);
                    mToast.show(findViewById(android.R.id.content));
                }
            } else if (action.equals(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_share_code")) {
                // A bean with an action runs it; otherwise the keyword is offered to
                // handleClipboardMessage, and an unhandled non-empty keyword logs a
                // "clipboard_notshow" event. Either way the content is marked handled, and type 1
                // also clears the stored clipboard content.
                Serializable obj = intent.getSerializableExtra("share_code");
                if (obj != null) {
                    ClipboardResultBean bean = (ClipboardResultBean) obj;
                    SuperfanActionBean actionBean = bean.getAction();
                    if (actionBean != null) {
                        Utils.doAction(BaseSherlockActivity.this, actionBean, "");
                        Log.i("clipboard", "do action");
                    } else {
                        String keyword = bean.getKeyword();
                        if (!handleClipboardMessage(keyword) && !TextUtils.isEmpty(keyword)) {
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("type", "clipboard_notshow");
                            UserActLogCenter.onEvent(VelronoApplication.instance, "quicksearch", data);
                            Log.i("clipboard", "mismatch not show");
                        }
                    }
                    QuickSearchManager.getInstance().handled(bean.getContent());
                    if (bean.getType() == 1) {
                        QuickSearchManager.getInstance().removeClipboardContent();
                    }
                }
            } else if (DynamicActions.RECEIVER_ACTION.equals(action)) {

            } else if (action.equals(VelronoConfig.VELRONO_PACKAGE_NAME + "app_install_apk")) {
                // Opens the downloaded file with the package-archive MIME type in a new task.
                Serializable obj = intent.getSerializableExtra("apk_download_bean");
                if (obj != null) {
                    ApkDownloadBean adb = (ApkDownloadBean) obj;
                    Intent intent_ = new Intent(Intent.ACTION_VIEW);
                    intent_.setDataAndType(Uri.fromFile(new File(adb.getApkFilePath())), "application/vnd.android.package-archive");
                    intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_);
                }
            }

        }

    };

    private void unregisterResumeReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, for example when
            // registration above failed, so the error is caught.
            this.unregisterReceiver(onResumeReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据，绑定界面等等
     */
    @Override
    public void initData() {
    }

    /**
     * Per-instance controller: started in onResume and stopped in onPause.
     */
    private PopSplashController mPopSplashController = new PopSplashController();
    /**
     * Its uuid comes from initProperty and its last uuid from the "uuid" extra; it is reported on
     * start and stop.
     */
    public PageProperty pageProperty = new PageProperty();
    private boolean needTagProperty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scheme name is loaded before BackActionManager and initProperty because both read
        // mSchemeName.
        VelronoApplication.addActivity(this);
        context = this;

        mUpdateManager = new UpdateManager(this);
        loadSchemeName(null);// 初始化scheme

        // Registered before the login branch, so a page still waiting for login also closes on the
        // finish broadcast.
        registFinishReceiver();

        initScreenWidth();
        Intent intent = getIntent();
        if (intent != null) {
            startClass = intent.getStringExtra("start_class");
            String startClassUuid = intent.getStringExtra("uuid");
            pageProperty.setLastUuid(startClassUuid);
            String ba = intent.getStringExtra("ba");
            String disableba = intent.getStringExtra("disableba");
            mBackActionManager = new BackActionManager(BaseSherlockActivity.this, mSchemeName, ba, disableba);
            mExtras = intent.getExtras();
            if (mExtras != null) {
                loginFlag = mExtras.getBoolean("needlogin", false);
                lcLastPage = mExtras.getString("lc");
            }
        }

        // When login is needed, initPage waits for the request-35 result, so until then initData
        // has not run and only the application-wide listeners get lifecycle events.
        if (loginFlag && !Utils.isUserOAuthValid()) {
            gotoLogin(35);
        } else {
            initPage(savedInstanceState);
        }

    }

    /**
     * Sets the page up: its data, properties and lifecycle listeners. Runs from onCreate, or once
     * the login that the page needs has succeeded.
     */
    private void initPage(Bundle savedInstanceState) {
        // When called after login, savedInstanceState is null, so listeners see a fresh create.
        initData();
        initLocalComInfo();
        initProperty();
        // Added before the fan-out so these two also receive init and onCreate.
        registerListener(QuickSearchManager.getInstance());
        registerListener(new IfanliActivityLifeCycleImpl());

        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                // Each listener is bound to this activity with init before its onCreate.
                listener.init((Activity) context);
                listener.onCreate(savedInstanceState);
            }
        }

        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.init((Activity) context);
                listener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void initProperty() {
        // A new random UUID on every call; getUUID returns it.
        pageProperty.setUuid(UUID.randomUUID().toString());
        pageProperty.setPageName(mSchemeName);

    }

    @Override
    public void tagCreateProperty() {
        // Skipped entirely when setNeedTagProperty(false) was called.
        if (needTagProperty) {
            DataUtils.tagCreatePropertyImpl(this, pageProperty);
        }
    }

    @Override
    public void tagDestoryProperty() {
        if (needTagProperty) {
            DataUtils.tagDestoryPropertyImpl(this, pageProperty);
        }
    }


    /**
     * 记录屏幕的宽、高和密度
     */
    private void initScreenWidth() {
        // Every created activity overwrites the app-wide statics, so they reflect the display
        // metrics seen by the most recent one.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        VelronoApplication.SCREEN_WIDTH = dm.widthPixels;
        VelronoApplication.SCREEN_HEIGHT = dm.heightPixels;
        VelronoApplication.SCREEN_DENSITY = dm.density;
    }

    /**
     * Fallback key in the interstitial map for pages whose scheme has no entry.
     */
    private static final String SCHEME_ANY = "any";

    public String loadSchemeName(String mode) {
        // A later call changes the interstitial lookup key but not the page name already set by
        // initProperty nor the name given to BackActionManager.
        mSchemeName = Utils.getSchemeByActivityName(getApplicationContext(), this.getClass().getName(), mode);
        return mSchemeName;
    }

    /**
     * The "lc" extra that started this page.
     */
    public String lcLastPage;
    /**
     * Set by request 36 and 103 results whatever the result code; nothing in this class clears it.
     */
    protected boolean isLoginResult;
    /**
     * Set only by a successful request-0 result; consumed by showInterstitialDelay.
     */
    protected boolean isFromOnActivityResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        switch (requestCode) {
            case 0:
                // A banner URL wins over the ifanli link; either way the flag makes the next focus
                // gain skip the interstitial.
                if (requestCode == 0 && resultCode == RESULT_OK && resultIntent != null) {
                    isFromOnActivityResult = true;
                    String urlBanner = resultIntent.getStringExtra("url_banner");
                    String ifanli = resultIntent.getStringExtra("extra_ifanli_only");
                    if (!TextUtils.isEmpty(urlBanner)) {
                        String lc = resultIntent.getStringExtra("lc");
                        BannerAdapter.onBannerItemClick(BaseSherlockActivity.this, urlBanner, lc);
                    } else {
                        if (!TextUtils.isEmpty(ifanli)) {
                            Utils.openVelronoScheme(this, ifanli);
                        }
                    }
                }
                break;
            // Request 35 is the login started by onCreate: success finishes the deferred setup,
            // anything else closes the page.
            case 35:
                if (resultCode == RESULT_OK) {
                    initPage(null);
                } else {
                    finish();
                }
                break;

            // On success the link in the result data is opened through IfanliProcessor.
            case 36:

                isLoginResult = true;
                if (resultCode == RESULT_OK) {
                    String link = resultIntent.getData().toString();
                    if (!TextUtils.isEmpty(link)) {
                        IfanliProcessor ifanliProcessor = new IfanliProcessor().setContext(context).setLink(link);
                        ifanliProcessor.open();
                    }
                }
                break;
            case 103:
                isLoginResult = true;
                break;
            default:
                break;
        }

        // After the built-in cases, every map callback, then the application-wide and then the own
        // listeners receive each result, including ones handled above; the map's callback order is
        // that of a HashMap and so not fixed.
        if (mActivityResultMap != null) {
            Iterator<Map.Entry<String, IActivityResultCallBack>> iterator = mActivityResultMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IActivityResultCallBack> entry = iterator.next();
                IActivityResultCallBack callBack = entry.getValue();
                callBack.onActivityResult(requestCode, resultCode, resultIntent);
            }
        }
        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, resultIntent);
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, resultIntent);
            }
        }
    }

    /**
     * The result comes back through onActivityResult with this code; only 35, 36 and 103 have
     * built-in handling.
     */
    public void gotoLogin(int requestcode) {
        Intent intentLogin = new Intent(this, LoginActivity.class);
        startActivityForResult(intentLogin, requestcode);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // The helper gets first chance; super runs only when the helper does not consume the key.
        return mActivityHelper.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    /**
     * Checked in registration order; the first listener returning true wins.
     */
    private List<OnKeyDownListener> keyDownListeners = new ArrayList<OnKeyDownListener>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (BaseSherlockActivity.OnKeyDownListener listener : keyDownListeners) {
            if (listener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        boolean handled = false;
        // Browser activities skip BackActionManager so their own back handling applies; when the
        // manager accepts the back press, the page finishes and the key is consumed, otherwise the
        // helper and then super decide.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(this instanceof BaseBrowserActivity) && mBackActionManager != null && mBackActionManager.onBackPress()) {
            finish();
            handled = true;
        } else {
            handled = mActivityHelper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void registerOnKeyDownListener(OnKeyDownListener listener) {
        keyDownListeners.add(listener);
    }

    public void unRegisterOnKeyDownListener(OnKeyDownListener listener) {
        keyDownListeners.remove(listener);
    }

    public void onBackBtnClick() {
        // Unlike onKeyDown, the page finishes whatever the manager returns.
        if (mBackActionManager != null) {
            mBackActionManager.onBackPress();
        }
        finishActivity();
    }

    public ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    public void openActivityOrFragment(Intent intent) {
        startActivity(intent);
    }

    /**
     * The data Uri is stored under "_uri" before the extras are merged, so an extra also named
     * "_uri" replaces it; a null intent gives an empty bundle.
     */
    public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    /**
     * Reverses intentToFragmentArguments: "_uri" becomes the data again and is then removed from
     * the extras, so a round trip restores data and extras; null gives an empty intent.
     */
    public static Intent fragmentArgumentsToIntent(Bundle arguments) {
        Intent intent = new Intent();
        if (arguments == null) {
            return intent;
        }
        final Uri data = arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }
        intent.putExtras(arguments);
        intent.removeExtra("_uri");
        return intent;
    }

    // 处理进度条
    public void showProgressBar() {
        // A null text makes showProgressToast use the default update message.
        showProgressToast(null);
    }

    public void showProgressBar(int resId) {
        showProgressToast(getString(resId));
    }

    public void hideProgressBar() {
        cancelProgressToast();
    }

    /**
     * context 展示对话框的Acitivty
     *
     * @param msg            对话框显示的文字信息
     * @param confirm        确认按钮显示文字
     * @param cancel         取消按钮显示文字
     * @param poslisten      确认按钮监听器
     * @param negetiveListen 取消按钮监听器
     */
    public void showVelronoDialog(final Context context, int msg, int confirm, int cancel, DialogInterface.OnClickListener poslisten, DialogInterface.OnClickListener negetiveListen) {
        // A null context shows nothing; each call builds a new dialog and stores it in
        // alertDialog.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg).setPositiveButton(confirm, poslisten).setNegativeButton(cancel, negetiveListen);
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * 显示登录界面操作的AlertDialog
     *
     * @param poslisten
     */
    public void showLoginDialog(DialogInterface.OnClickListener poslisten) {
        // The skip button only logs an analytics event; the dialog closes on either button.
        showVelronoDialog(this, R.string.login_need_warn, R.string.button_confirm, R.string.button_skip, poslisten, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserActLogCenter.onEvent(BaseSherlockActivity.this, "FL66");
            }
        });
    }

    public void showLoginDialog(DialogInterface.OnClickListener poslisten, DialogInterface.OnClickListener neglisten) {
        // Same dialog with login-specific labels and a caller-supplied negative listener.
        showVelronoDialog(this, R.string.login_need_warn, R.string.login_btn_lable, R.string.velrono_phone_fee_no_cart_negtive, poslisten, neglisten);
    }

    protected void dimissIntersitialPopUp() {
        if (mInterstitialPopUp != null) {
            mInterstitialPopUp.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending handler work before super stops delayed interstitial, update and
        // broadcast tasks from running on a destroyed page.
        VelronoApplication.removeActivity(BaseSherlockActivity.this);
        cancelTask();
        unregistFinishReceiver();
        cancelProgressToast();
        baseHandler.removeCallbacksAndMessages(null);

        if (mBackActionManager != null) {
            mBackActionManager.onDestroy();
        }
        super.onDestroy();

        if (mActivityResultMap != null) {
            mActivityResultMap.clear();
        }
        mActivityResultMap = null;
        if (mUpdateManager != null) {
            mUpdateManager.dimissAllDialog();
        }
        if (mInterstitialPopUp != null) {
            mInterstitialPopUp.cancel();
        }

        for (IActivityLifeCycle listener : VelronoApplication.listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
        for (IActivityLifeCycle listener : listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
        // Listeners are dropped after their onDestroy so this activity no longer references them.
        listeners.clear();
    }

    /**
     * Empty hook called first in onDestroy.
     */
    protected void cancelTask() {
    }

    private void processInterstitial(InterstitialBean data) {

        // Shows only when the image is already in the disk cache; the id is then appended to the
        // shown list, for example "12" plus id 15 gives "12,15", and an empty list gives just
        // "15".
        if (data != null && !TextUtils.isEmpty(data.getImgUrl()) && ImageUtils.isImageExsitOnDiskCache2(this, data.getImgUrl())) {
            showPopupWindow(data);
            data.setHasShow(true);
            String alreadyShown = VelronoPerference.getString(this, "key_interstitlal_shown", "");
            alreadyShown = TextUtils.isEmpty(alreadyShown) ? data.getId() : alreadyShown + ',' + data.getId();
            VelronoPerference.saveString(this, "key_interstitlal_shown", alreadyShown);
        }
    }

    protected void showPopupWindow(InterstitialBean data) {
        if (data != null) {
            // Each call creates a new popup and replaces the reference, which
            // dimissIntersitialPopUp and onDestroy later cancel.
            mInterstitialPopUp = new InterstitialPopUp(this, data);
            mInterstitialPopUp.show(mBaseLayout);
        }
    }

    public void setPopSplashEnabled(boolean enabled) {
        popSplashEnabled = enabled;
    }

    /**
     * Subclasses return false to block interstitials on their page.
     */
    protected boolean shouldShowInterstitialPopUp() {
        return true;
    }

    public boolean isInterstitialPopUpShowing() {
        return mInterstitialPopUp != null && mInterstitialPopUp.isShowing();
    }

    @Override
    public ClassLoader getClassLoader() {
        // A loader registered under "dynamic" takes precedence; otherwise the normal class loader
        // is used.
        ClassLoader newClassLoader = FixClassLoaderRegistry.getModelLoader("dynamic");
        if (newClassLoader == null) {
            newClassLoader = super.getClassLoader();
        }
        return newClassLoader;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void onClickEvent() {
    }

    @Override
    public void updateTitle(String title, String subTitle) {
        // The subtitle is ignored; only the title text is updated.
        updateTitleText(title);
    }

    @Override
    public void onRefresh() {
    }

    public void showProgressToast(String text) {
        // Example: if "Loading" is already showing, a call with "Saving" is ignored; when no toast
        // is showing, one with the same text is reused and a different text creates a new one.
        final String str = TextUtils.isEmpty(text) ? getString(R.string.doing_update) : text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mCustomToast || !mCustomToast.isShown()) {
                    if (mCustomToast == null || !str.equals(mCustomToast.getText())) {
                        mCustomToast = CustomToast.createProgressCustomToast(str, getApplicationContext());
                    }
                    mCustomToast.show();
                }
            }
        });
    }
    public void cancelProgressToast() {
        // Posted to the UI thread; the toast object is kept so showProgressToast can reuse it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCustomToast != null) {
                    mCustomToast.cancel();
                }
            }
        });
    }

    @Override
    protected boolean onGesture(boolean isRightDrag) {
        return false;
    }

    protected void onBackToForground() {
    }

    @Override
    public String getUUID() {
        // Because pageProperty is created at construction, this returns whatever uuid initProperty
        // set.
        return pageProperty != null ? pageProperty.getUuid() : "";
    }

    /**
     * Returning true suppresses the "clipboard_notshow" event logged for an unhandled keyword.
     */
    protected boolean handleClipboardMessage(String message) {
        return false;
    }

    /**
     * UNINIT on each resume, PREPARE right after a pop splash starts, then SHOWING or CANCELED
     * from the controller callbacks.
     */
    public enum SplashState{
        SPLASH_UNINIT,
        SPLASH_PREPARE,
        SPLASH_SHOWING,
        SPLASH_CANCELED
    }
    private SplashState mSplashState = SplashState.SPLASH_UNINIT;

    public boolean isSplashShowing(){
        // PREPARE counts as showing, so a splash that is started but not yet visible already
        // reports true.
        return mSplashState == SplashState.SPLASH_SHOWING || mSplashState== SplashState.SPLASH_PREPARE;
    }

    /**
     * Field initializers run at construction whatever their position, so this list exists before
     * onCreate.
     */
    private List<IActivityLifeCycle> listeners = new ArrayList<IActivityLifeCycle>();

    /**
     * From the "start_class" extra; null when the page was opened without it.
     */
    public String getStartClass() {
        return startClass;
    }

    /*********************************************
     * 实现NewWorkPolicy接口的方法
     *********************************************/

    @Override
    public boolean executeNewWork(@NonNull FLGenericTask task) {
        boolean result;
        // When network access is denied the task is not run; an event naming its class is logged
        // and false is returned.
        if (canAccessNetWork()) {
            task.execute2();
            result = true;
        } else {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("apiType", task.getClass().getName());
            UserActLogCenter.onEvent(VelronoApplication.instance, "limit_access_network", data);
            result = false;
        }
        return result;
    }

    /**
     * 判断当前页面是否允许请求网络资源
     *
     * @return
     */
    protected boolean canAccessNetWork() {
        // Allows every task by default; a subclass returning false makes executeNewWork skip and
        // log each one.
        return true;
    }

}
