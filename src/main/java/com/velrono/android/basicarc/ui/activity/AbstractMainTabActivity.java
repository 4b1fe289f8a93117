/*
 * Base for the main tabbed screen. Most startup work waits until the window has focus and
 * VelronoApplication.isAppReady is set. onWindowFocusChanged and an EmptyEvent of type 242 each
 * check for the other condition, so whichever arrives second runs onCreateAfterVisible once,
 * guarded by mHasInit. That step binds the service, registers the network and local receivers,
 * then routes the launch: a stored startup scheme first, then handleIntent, then the splash extra.
 * While started, the activity reacts to delayed promotion broadcasts. onDestroy undoes
 * registrations, shuts down the thread pool and clears the static instance. Subclasses supply
 * isInMainPage, getIndex and onUpdateConfig.
 */
package com.velrono.android.basicarc.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.system.DataCenter;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.controller.SplashController;
import com.velrono.android.basicarc.interfaces.IOnActivityReady;
import com.velrono.android.basicarc.manager.CustomToastManager;
import com.velrono.android.basicarc.manager.EntranceMain;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.model.bean.PromotionFrame;
import com.velrono.android.basicarc.model.bean.PullMessage;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.model.bean.event.EmptyEvent;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.Foreground;
import com.velrono.android.basicarc.util.LcGroup;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.ThreadPoolManager;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.asynctask.AccessLogTask;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.facade.DeviceBiz;
import com.velrono.android.module.location.FLLocationHelper;
import com.velrono.android.module.mainsearch.SearchController;
import com.velrono.android.module.promotion.PromotionProcessor;
import com.velrono.android.module.resource.model.provider.task.GetResourceTask2;
import com.velrono.android.module.service.BindService;
import com.velrono.android.module.webview.module.refetchorder.RefetchController;

import java.io.Serializable;
import java.util.HashMap;

public abstract class AbstractMainTabActivity extends BaseSherlockActivity implements IOnActivityReady {

    public static final String TARGETED_PAGE = "page";

    /**
     * Read by handleIntent: 0 calls goHome, 1 calls gotoPage(1), other non-negative values are
     * accepted but do nothing, and -1 (absent) falls through to push and scheme handling.
     */
    public static final String EXTRA_TAB = "extra_tab";

    public static final String OPEN_APP_TIME = "open_app_time";

    public final static String TAG = AbstractMainTabActivity.class.getSimpleName();
    /**
     * Static handle returned by getInstance; it is null before onCreate and again after onDestroy.
     */
    private static AbstractMainTabActivity mInstance;
    /**
     * The three codes below are stored in networkConnectStats; serviceReceiver compares the old
     * code with the new broadcast to decide whether to refetch resources.
     */
    private final int NO_CONNECT = 0;
    private final int WIFI_CONNECT = 1;
    private final int G3_CONNECT = 2;
    /**
     * False while a page opened by openStartUp is pending. onResumeAfterVisible enables
     * interstitials only when this is true. onPause and a RESULT_OK for request 48 set it back to
     * true.
     */
    private boolean isOnResume = true;
    private int networkConnectStats;
    /**
     * Set at the start of onCreateAfterVisible so the deferred init runs at most once per
     * instance.
     */
    protected boolean mHasInit;
    protected boolean mHasWindowFocus;
    /**
     * While false, dispatchTouchEvent consumes every touch without delivering it.
     */
    protected boolean isTouchAble;
    /**
     * Lets handleBackToForegroundByTime ignore its first call and refresh only on later ones.
     */
    private boolean mFirst = true;

    /**
     * 如果是从入口启动的，并未启动服务等
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getInstance already returns this activity during
        // base-class creation.
        mInstance = this;
        // Interstitials stay off until onResumeAfterVisible turns them on.
        isShowInterstitialEnabled = false;
        VelronoApplication.mainFlag = true;
        // Touches stay blocked until the delayed task queued in onCreateAfterVisible runs.
        isTouchAble = false;
        registerListener(new CustomToastManager());
        EntranceMain.getInstance().onRegister(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so delayed promotions are handled only while the
        // activity is started.
        registerOnStartReceiver();
        if (isInMainPage()) {
            EntranceMain.getInstance().onShow();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    protected void registerOnStartReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.DELAYED_PROMOTION_SHOW);
        LocalBroadcastManager.getInstance(this).registerReceiver(mDelayedPromotionShowReceiver, filter);
    }

    private BroadcastReceiver mDelayedPromotionShowReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Const.DELAYED_PROMOTION_SHOW)) {
                String pos = intent.getStringExtra("pos");
                // Acts only for pos "main", only when the subclass reports the main page, and only
                // when getActivityState returns 9.
                if ("main".equalsIgnoreCase(pos) && isInMainPage() && getActivityState() == 9) {
                    // Skipped when a forced registration is required and the user's OAuth data is
                    // not valid.
                    if (!DeviceBiz.needDoForceRegister() || Utils.isUserOAuthValid()) {
                        // isLoginResult is one-shot: the first broadcast after it is set clears it
                        // and shows nothing.
                        if (isLoginResult) {
                            // 强制登录之后，不需要显示弹窗
                            isLoginResult = false;
                        } else {
                            showDelayedPromotion();
                        }
                    }

                }
            }
        }
    };

    private void showDelayedPromotion() {
        // Takes the first frame the delayed promotion manager reports as available now; a null
        // result shows nothing.
        PromotionFrame f = ((EntranceMain) EntranceMain.getInstance()).getDelayedPromotionManager()
                .getFirstAvailableNow();
        if (f != null) {
            PromotionProcessor.showUrlFrame(this, f);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterOnStartReceiver();
        if (isInMainPage()) {
            EntranceMain.getInstance().onHide();
        }
    }

    protected void unregisterOnStartReceiver() {
        try {
            // Any exception from unregistering is swallowed so onStop always completes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDelayedPromotionShowReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mHasWindowFocus = hasFocus;
        // Both conditions are required; if the app is not ready yet, the EmptyEvent 242 handler
        // runs the same init once focus is already held.
        if (mHasWindowFocus && VelronoApplication.isAppReady) {
            if (!mHasInit) {
                onCreateAfterVisible();
            }
            onResumeAfterVisible();

            // On API 24+ devices whose brand is Meizu, DELAY_FM_INIT is not sent. Elsewhere it is
            // sent on every focus gain once the app is ready.
            if (Build.VERSION.SDK_INT >= 24 && "meizu".equalsIgnoreCase(android.os.Build.BRAND)) {
                VelronoLog.d(TAG, "onWindowFocusChanged: do not send DELAY_FM_INIT broadcast");
            } else {
                VelronoLog.d(TAG, "onWindowFocusChanged: send DELAY_FM_INIT broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Const.DELAY_FM_INIT));
            }

            super.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent is routed only when openStartUp did not open a stored startup page.
        if (!openStartUp()) {
            handleIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void initLocalComInfo() {

    }

    /** 是否正在读data接口 */
    private boolean isFetchingData;
    private ITaskListener mGetEntryGroupCb;
    private GetEntryGroupTask mGetEntryGroupTask;

    /**
     * With update false, the call is skipped while a fetch is running; with true, it always starts
     * a new task. onUpdateConfig(false) fires at once for the current data, onUpdateConfig(true)
     * fires after a successful fetch, and onFinish clears the busy flag.
     */
    protected void updateQuickEntry(boolean update) {
        if (update || !isFetchingData) {
            isFetchingData = true;
            // 查询快捷入口
            mGetEntryGroupCb = new ITaskListener() {
                @Override
                public void onSuccess(Object mData) {
                    onUpdateConfig(true);
                }

                @Override
                public void onException(int errorType, String message) {
                }

                @Override
                public void onFinish() {
                    updateQuickEntryFinish();
                    isFetchingData = false;
                }
            };
            mGetEntryGroupTask = new GetEntryGroupTask(getApplicationContext(), mGetEntryGroupCb);
            mGetEntryGroupTask.execute2();
            onUpdateConfig(false);
        }
    }

    /**
     * Receives false when a fetch has just been started and true after the fetch succeeded.
     */
    protected abstract void onUpdateConfig(boolean updated);

    @Override
    public void onPause() {
        // Leaving the screen ends any pending startup-page state, so interstitials are allowed
        // again on the next visible resume.
        isOnResume = true;
        super.onPause();
        // Paired with onResume, which sets this global to true.
        FLGlobalVariables.isInMainModule = false;
    }

    /**
     * Stops openStartUp from opening the stored page again until onActivityResult for request 48
     * resets it.
     */
    private boolean isOpenStart = false;

    /**
     * 启动app时的跳转
     */
    private boolean openStartUp() {
        // Only a non-empty Velrono scheme stored under "device_regist_target_page" is opened.
        // Returns true only when the page was launched.
        boolean result = false;
        String action = VelronoPerference.getString(this, "device_regist_target_page", "");
        if (!TextUtils.isEmpty(action) && Utils.isVelronoScheme(action) && !isOpenStart) {
            isOnResume = false;
            isOpenStart = true;
            // Request code 48 is the one onActivityResult matches to reset isOpenStart and show
            // the welcome page.
            Utils.openVelronoScheme(AbstractMainTabActivity.this, action, 48, null);
            result = true;
        }
        return result;
    }

    /**
     * 销毁数据，退出应用的时候会执行。
     */
    @Override
    protected void onDestroy() {
        if (null != serviceReceiver) {
            try {
                // serviceReceiver is registered only in onCreateAfterVisible; if the activity is
                // destroyed earlier, Context.unregisterReceiver throws IllegalArgumentException,
                // which is only logged.
                unregisterReceiver(serviceReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RefetchController.getInstance().destroy();

        EntranceMain.getInstance().onUnregister(this);

        // 解绑service
        try {
            // unbindService throws IllegalArgumentException when bindService never ran; that case
            // is logged and teardown continues.
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 去掉taobaoCatalogs
        if (null != VelronoApplication.taobaoCatalogs) {
            VelronoApplication.taobaoCatalogs.clear();
        }

        VelronoApplication.mainFlag = false;
        // Shuts down the shared pool returned by ThreadPoolManager.getInstance.
        ThreadPoolManager.getInstance().shutDown();

        // 清除应用数据
        clearAppData();
        FLLocationHelper.cleanLocation();
        Foreground.get().destroy();
        // Cleared so getInstance returns null once this activity is gone.
        mInstance = null;
        super.onDestroy();
    }

    private void clearAppData() {
        // Resets the stored "TYPE_RESOURCE" long to 0.
        VelronoPerference.saveLong(context, "TYPE_RESOURCE", 0);
    }

    public static AbstractMainTabActivity getInstance() {
        return mInstance;
    }

    /**
     * Does nothing here; finishActivity and handleIntent with tab 0 call it, so subclasses
     * override it to switch tabs.
     */
    public void goHome() {

    }

    @Override
    public boolean onSearchRequested() {
        SearchController.getInstance().goSearch(this, null);
        return true;
    }

    /**
     * 用于监听网络、wifi广播接收器。
     */
    protected BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals(BackgroundService.ACTION_NETWORK_DISCONNECT)) { // 网络断开
                VelronoToast.makeText(getApplicationContext(), "亲，网络好像有点问题~", Toast.LENGTH_SHORT).show();
                networkConnectStats = NO_CONNECT;
            } else if (intentAction.equals(BackgroundService.ACTION_NETWORK_CONNECT)) { // 连接网络
                // 如果是从无网络到3G或2G只读取app包xml
                if (networkConnectStats == NO_CONNECT) {
                    GetResourceTask2 mGetXMLTask = new GetResourceTask2(getApplicationContext(), null);
                    mGetXMLTask.execute2();
                }
                // Any non-wifi connect is recorded as G3_CONNECT.
                networkConnectStats = G3_CONNECT;
            } else if (intentAction.equals(BackgroundService.ACTION_WIFI_CONNECT)) { // wifi
                // 如果是运营商网络转接到wifi，则发送监控广播
                if (Utils.isWifiConnection(getApplicationContext()) && networkConnectStats != WIFI_CONNECT)
                    sendBroadcast(new Intent(BindService.EXTRA_MONITOR_SEND_RECEIVER));
                // 如果无网络
                if (networkConnectStats == NO_CONNECT) {
                    GetResourceTask2 mGetXMLTask = new GetResourceTask2(getApplicationContext(), null);
                    mGetXMLTask.execute2();
                }
                networkConnectStats = WIFI_CONNECT;
            }
        }
    };

    /**
     * 用于onCreate绑定service
     */
    protected ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {

        }
    };

    /**
     * Empty here; handleIntent calls it with 1, so subclasses override it.
     */
    public void gotoPage(int index) {

    }

    @Override
    public void finishActivity() {
        // Goes to the home tab instead of finishing.
        goHome();
    }

    /**
     * Registered in onCreateAfterVisible for the refetch-order, back-to-foreground and third-app
     * actions; every intent is passed to RefetchController.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RefetchController.onReceiveMsg(AbstractMainTabActivity.this, intent);
        }
    };

    /**
     * 初始化网络状态
     */
    protected void initNetworkStats() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BackgroundService.ACTION_NETWORK_CONNECT);
        intentFilter.addAction(BackgroundService.ACTION_WIFI_CONNECT);
        intentFilter.addAction(BackgroundService.ACTION_NETWORK_DISCONNECT);
        registerReceiver(serviceReceiver, intentFilter);

        // 判断网络是否連接校驗數據
        if (Utils.isWifiConnection(getApplicationContext())) {
            networkConnectStats = WIFI_CONNECT;
        } else if (!Utils.isNetworkConnected(getApplicationContext())) {
            networkConnectStats = NO_CONNECT;
        } else {
            networkConnectStats = G3_CONNECT;
        }
    }

    /**
     * Returns true only when the extras carry a SuperfanActionBean under the splash key. That
     * action is run and logged under LcGroup.HOME_SPLASH.
     */
    protected boolean checkFromSplash(Intent intent) {
        boolean isExtra = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                SuperfanActionBean action = (SuperfanActionBean) bundle
                        .getSerializable(SplashController.KEY_INTENT_EXTRAS_FOR_MAIN_ACTIVITY);
                if (action != null) {
                    // 区别打点
                    Utils.doAction(this, action, LcGroup.HOME_SPLASH);
                    isExtra = true;
                }
            }
        }
        return isExtra;
    }

    /**
     * 处理跳转规则
     *
     * @param intent
     * @return boolean
     */
    protected boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean isExtra = intent.getBooleanExtra("from_notification", false);
        if (isExtra) {
            int notificationType = intent.getIntExtra("notification_type", 0);
            // Notification type 1001 logs the "sf-clock-show" event.
            if (notificationType == 1001) {
                UserActLogCenter.onEvent(this, "sf-clock-show");
            }
        }
        int gotoTab = intent.getIntExtra(EXTRA_TAB, -1);

        if (gotoTab >= 0) {
            if (gotoTab == 0) {
                goHome();
            } else if (gotoTab == 1) {
                gotoPage(1);
            }

        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return false;
        } else {
            PullMessage message = (PullMessage) intent.getSerializableExtra("targetmsg");
            int id = intent.getIntExtra("targetid", -1);
            // A PullMessage takes precedence over targetid; each logs push_click with the other
            // key blank. For example, targetid 57 gives AccessLogTask(this, 1000, 57, "57") and a
            // map with id "57" and type "".
            if (message != null) {
                new AccessLogTask(this, 1001, message.getType(), message.toString()).execute2();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", message.getType() + "");
                map.put("id", "");
                UserActLogCenter.onEvent(this, "push_click", map);
            } else if (id >= 0) {
                new AccessLogTask(this, 1000, id, String.valueOf(id)).execute2();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", id + "");
                map.put("type", "");
                UserActLogCenter.onEvent(this, "push_click", map);
            }

            Serializable serializableExtra = intent.getSerializableExtra("targeturl");
            // A targeturl action takes precedence over the intent's data URI.
            if (serializableExtra != null) {
                SuperfanActionBean action = (SuperfanActionBean) serializableExtra;
                Utils.doAction((BaseSherlockActivity) AbstractMainTabActivity.this.context, action, "");
            } else {
                Uri data = intent.getData();
                if (data != null) {
                    String target = data.toString();
                    if (Utils.isVelronoScheme(target)) {
                        // Only on this path does the result depend on whether the scheme could be
                        // opened.
                        return Utils.openVelronoScheme(AbstractMainTabActivity.this, target);
                    }
                }
            }
            return false;

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48 is the request code used by openStartUp.
        if (requestCode == 48) {
            isOpenStart = false;
            if (resultCode == RESULT_OK) {
                Serializable sData = data.getSerializableExtra("data");
                if (sData instanceof LoginByPhoneNumBean) {
                    LoginByPhoneNumBean mData = (LoginByPhoneNumBean) sData;
                    if (mData != null) {
                        tryToShowWelcome(mData, VelronoApplication.userAuthdata);
                    }
                }
                // Only RESULT_OK restores isOnResume here; any other result leaves it false until
                // the next onPause.
                isOnResume = true;
            }
        }
    }

    /**
     * Wraps the login result and current OAuth data in a successful RegisterBean; the welcome page
     * is set only when it is non-empty.
     */
    private void tryToShowWelcome(LoginByPhoneNumBean mData, UserOAuthData oauth) {
        RegisterBean mBean = new RegisterBean();
        mBean.setResult(oauth);
        mBean.setSuccess(true);
        mBean.setShowWelcom(mData.getShowWelcomePage());
        String welcomPage = mData.getWelcomePage();
        if (!TextUtils.isEmpty(welcomPage)) {
            mBean.setWelcomPage(welcomPage);
        }
        Utils.showWelcomPage(this, mBean);
    }

    @Override
    protected void cancelTask() {
        super.cancelTask();
        // Cancels the latest quick-entry task and drops its callback.
        Utils.cancelTask(mGetEntryGroupTask);
        mGetEntryGroupCb = null;
    }

    protected void updateQuickEntryFinish() {
    }

    @Override
    protected IntentFilter getEventFilter() {
        // Extends the base filter, or a new one when the base returns null, with the two event
        // types handled below.
        IntentFilter filter = super.getEventFilter();
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction(EmptyEvent.class.getName());
        filter.addAction(AbtestChangeEvent.class.getName());
        return filter;
    }

    @Override
    protected void onReceiveEvent(String action, BaseEvent baseEvent) {
        super.onReceiveEvent(action, baseEvent);
        // Both the action name and the event's runtime type must match before the cast.
        if (EmptyEvent.class.getName().equals(action) && baseEvent instanceof EmptyEvent) {
            onEventMainThread((EmptyEvent) baseEvent);
        } else if (AbtestChangeEvent.class.getName().equals(action) && baseEvent instanceof AbtestChangeEvent) {
            onEventMainThread((AbtestChangeEvent) baseEvent);
        }
    }

    public void onEventMainThread(EmptyEvent event) {
        // Type 242 marks the app ready. If the window already has focus, onWindowFocusChanged
        // skipped the deferred init, so it runs here instead.
        if (event.type == 242) {
            VelronoApplication.isAppReady = true;
            if (mHasWindowFocus) {
                if (!mHasInit) {
                    onCreateAfterVisible();
                }
                onResumeAfterVisible();
            }
        }
    }

    public void onEventMainThread(AbtestChangeEvent event) {
        String home = AbTestManager.getsInstance().getAbtest("http://fun.velrono.com/mobileapi/v1/device/getQuickEntry");
        // A different A/B value for the quick-entry key than the one GetChannelsParam last
        // recorded forces a refetch, even while one is running.
        if (!home.equals(Utils.nullToBlank(GetChannelsParam.lastAbtest))) {
            updateQuickEntry(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FLGlobalVariables.isInMainModule = true;
        // When "start_from_main" is absent or false, backToEfficientPoint runs on every resume.
        Boolean startFromMain = (Boolean) DataCenter.getInstance().retrieve("start_from_main");
        boolean mIgnoreBackToEfficient = false;
        if (startFromMain != null) {
            mIgnoreBackToEfficient = startFromMain.booleanValue();
        }

        if (!mIgnoreBackToEfficient) {
            VelronoLog.d(TAG, "onRestart: backToEfficientPoint");
            AbTestManager.getsInstance().backToEfficientPoint();
        }
    }

    @Override
    protected void handleBackToForegroundByTime() {
        if (!mFirst) {
            VelronoLog.e("home_refresh", "应该更新首页数据");
            // Non-forced, so it is skipped while a fetch is already running.
            updateQuickEntry(false);
        } else {
            mFirst = false;
        }

    }

    @Override
    public void onCreateAfterVisible() {
        // Set first so any later focus or event call does not repeat this init.
        mHasInit = true;

        // Touches are enabled 300 ms after the first visible init.
        Utils.executeDelayTaskOnUIThread(new Runnable() {

            @Override
            public void run() {
                isTouchAble = true;
            }
        }, 300);

        // The auth token is loaded before the launch intent is routed below.
        VelronoApplication.userAuthdata = VelronoPerference.getAuthToken(this);
        // 判断网络是否連接校驗數據
        initNetworkStats();
        bindService(new Intent(this, BindService.class), connection, Context.BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_SHOW_REFETCH_ORDER_WINDOW);
        filter.addAction(Const.BACK_TO_FOREGROUND);
        filter.addAction(Const.ACTION_CALL_THRID_APP);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Const.DELAY_URL_TRACKING_SEND));
        // Routing order: a stored startup scheme, then the launch intent, then the splash extra.
        if (!openStartUp()) {
            Intent intent = getIntent();
            if (!handleIntent(intent)) {
                checkFromSplash(intent);
            }
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Const.DELAY_PUSH_INIT));
    }

    @Override
    public void onResumeAfterVisible() {
        // Interstitials stay disabled while a startup page opened by openStartUp is pending.
        if (isOnResume) {
            isShowInterstitialEnabled = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTouchAble) {
            // Returning true marks the touch as consumed, so nothing below receives it.
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    protected abstract boolean isInMainPage();

    public abstract int getIndex();

    /**
     * Always returns false.
     */
    public static boolean isAutoGoSuperVelrono() {
        return false;
    }
}
