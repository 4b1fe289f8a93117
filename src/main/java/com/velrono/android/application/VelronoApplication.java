/*
 * Runs the application's one-time start-up and holds process-wide static state that the rest of
 * the app reads. The main process starts up at once in onCreate. Any other process waits for its
 * first Activity through a lifecycle callback that unregisters itself, and hasInited stops
 * doOnCreate from running twice. doOnCreate loads the user and config and sets up the crash
 * handler, SDKs and services in order. It then starts a thread that loads resources, sets
 * isAppReady and posts the ready event CrashException listens for, and after that loads shops and
 * fonts. A foreground/background callback broadcasts state changes and records app opens and
 * closes.
 */
package com.velrono.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velrono.android.base.application.BaseApplication;
import com.velrono.android.base.general.system.AppDataCenter;
import com.velrono.android.base.general.system.AppStateChangeCallback;
import com.velrono.android.base.general.system.AppStatus;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.manager.AlibabaSDKManager;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.manager.FontManager;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.manager.PerformanceAnalysis;
import com.velrono.android.basicarc.manager.TingYun;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.MappingRule;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.model.bean.ResourceApplicationBean;
import com.velrono.android.basicarc.model.bean.ShopInfoBean;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.model.bean.SuperfanLimitedBean;
import com.velrono.android.basicarc.model.bean.TaobaoCatalog;
import com.velrono.android.basicarc.model.bean.UpdateInfoBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.event.EmptyEvent;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.policy.DetectMultiAccessNetPolicy;
import com.velrono.android.basicarc.util.AppOperateRecordEvent;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.IGetActivityClass;
import com.velrono.android.basicarc.util.OkGoUtil;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.addcart.Alibc;
import com.velrono.android.module.addcart.JDKepler;
import com.velrono.android.module.anr.ANRWatchDogManager;
import com.velrono.android.module.dynamic.FixClassLoaderRegistry;
import com.velrono.android.module.facade.DeviceBiz;
import com.velrono.android.module.h5offline.H5BundleManager;
import com.velrono.android.module.main.support.BackToFrontManager;
import com.velrono.android.module.push.FLPushHelper;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.service.FLService;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragment;
import com.velrono.android.module.upgrade.manager.UpgradeManager;
import com.velrono.android.module.webview.convert.BrowserManager;
import com.velrono.browsercore.CompactCookieSyncManager;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 所有全局变量 & 主Application。 */
public class VelronoApplication extends BaseApplication {

    public static final String TAG = VelronoApplication.class.getSimpleName();
    /**
     * volatile because initUserData replaces the whole object at start-up while other code, such
     * as the crash summary, reads its id.
     */
    public static volatile UserOAuthData userAuthdata = new UserOAuthData();
    @Deprecated
    public static volatile ResourceApplicationBean resourceData = new ResourceApplicationBean();

    public static String homePageStyle;

    // 服务相关
    public BackgroundService mBackgroundService;

    public static long serverNativeTimeDiff;
    public static long serverNativeTimeDiffMs;

    /**
     * Filled from file by getPromotionData on first read and replaced by setPromotionStruct.
     */
    private static PromotionStruct globalPromotion;

    /**
     * Set to true on the resource thread after the first blocking wave, just before the ready
     * event is posted.
     */
    public static boolean isAppReady;

    public static boolean isNewUser;
    public static boolean hasShownNewUserFlip;
    public static Map<String, String> mSchemeActivityMap = new HashMap<String, String>();

    public static IGetActivityClass mIGetActivityClass;

    public static Map<String, MappingRule> ifanliMappings;

    public static boolean loadCertFinish;
    public static boolean isNewDevice;

    /**
     * Per-instance guard that stops doOnCreate from running twice, once from onCreate and again
     * from the lifecycle callback.
     */
    private boolean hasInited;
    // 店铺简要信息全局缓存
    public static HashMap<String, ShopInfoBean> shoptitleCatch = new HashMap<String, ShopInfoBean>();
    // normal shop
    public static HashMap<String, List<String>> mMagicHashMap = new HashMap<String, List<String>>();
    public static String mKeyCache = null;
    public static boolean hasDeleteShortCut;
    /**
     * 动态化版本号。
     */
    public static String DYNAMIC_VERSION;

    /**
     * 实际的动态化版本号。
     */
    public static String DYNAMIC_VERSION_TEMP;

    public static String DYHOTFIX_VERSION_TEMP;

    public static boolean infoFlag = false;

    public static Map<String, EntryList> entryGroup = new HashMap<String, EntryList>();

    public static Map<String, EntryList> panoEntryGroup = new HashMap<String, EntryList>();

    public static Map<String, EntryList> montanusEntryGroup = new HashMap<String, EntryList>();

    public static volatile AdStruct panoAdStruct = null;

    public static boolean mainFlag = false;

    public static List<String> tbidBuffer = new ArrayList<String>();

    public static UpdateInfoBean updateInfo = new UpdateInfoBean();

    public static ConfigResource configResource = new ConfigResource();

    /**
     * Held by loadShopIds around each shop lookup and write; other code that touches the shop
     * table can lock on the same object.
     */
    public static Object shopDataLock = new Object();

    public static String miPushRegId;

    public static boolean prepareKeyError;

    public static List<TaobaoCatalog> taobaoCatalogs;

    /** 所有启动过的activity集合 */
    public static List<WeakReference<Activity>> listActivities = new ArrayList<WeakReference<Activity>>();
    private Handler handler = new Handler();
    // 注册Activity生命周期的回调函数，具体回调哪些事件查看callback定义
    public static List<IActivityLifeCycle> listeners = new ArrayList<IActivityLifeCycle>();
    // 监听前后台切换事件
    private AppStateChangeCallback mApplicationCallback = new AppStateChangeCallback() {

        @Override
        public void lastActivityHide() {
        }

        @Override
        public void backToForeground(boolean firstStarted) {
            // 检测网络策略接到回前台通知
            DetectMultiAccessNetPolicy.getInstance().monitorBackToForegroundEvent();
            //通知切换到前台
            BackToFrontManager.getInstance().setUpdateTime(System.currentTimeMillis());
            // Skipped on first start, so BACK_TO_FOREGROUND is broadcast only on a real return
            // from the background.
            if (!firstStarted) {
                Intent intent = new Intent(Const.BACK_TO_FOREGROUND);
                LocalBroadcastManager.getInstance(VelronoApplication.this).sendBroadcast(intent);
            }
            // 保存用户操作行为：0 首次启动，1 从后台返回
            int source = firstStarted ? 0 : 1;
            // 记录App 启动的操作行为记录
            AppOperateRecordEvent.recordOpenAppOperate(getApplicationContext(), source);
        }

        @Override
        public void backToBackground() {
            LocalBroadcastManager.getInstance(VelronoApplication.this).sendBroadcast(
                    new Intent(Const.BACK_TO_BACKGROUND));
            // Sent both through LocalBroadcastManager and as a system broadcast, so receivers
            // registered either way get it.
            sendBroadcast(new Intent(Const.BACK_TO_BACKGROUND));
            // Cleared here; backByHomeKey checks this flag before it asks the service to kill its
            // process.
            BackgroundService.mBeForGround = false;
            // Returns without a screen getting focus are counted from here on.
            DetectMultiAccessNetPolicy.getInstance().setEnable(true);
            // 记录App 关闭的操作行为记录
            AppOperateRecordEvent.recordCloseAppOperate();
        }

        @Override
        public void onAppQuit() {

        }

        @Override
        public void backByHomeKey() {
            UserActLogCenter.onEvent(instance, "press_home");
            // 根据配置判断当前处理模式
            if (VelronoConfig.FIX_EXE_TYPE != 0 && mBackgroundService != null) {
                if (BackgroundService.mBeForGround) {
                    mBackgroundService.killProcess();
                }
            }
        }

        @Override
        public void onApplUICreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    /**
     * Stays registered only until doOnCreate runs, giving processes other than the main one a
     * start-up trigger. Its other callbacks do nothing.
     */
    private Application.ActivityLifecycleCallbacks applicationStartCallback = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.e("app_init", "onActivityCreated");
            // Every Activity created before start-up reaches here; hasInited turns every call
            // after the first into a no-op.
            doOnCreate();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the main-process check so other processes still get a trigger.
        this.registerActivityLifecycleCallbacks(applicationStartCallback);
        // 主进程立即初始化，其他进程等到第一个Activity创建时再初始化
        if (isMainProcess()) {
            doOnCreate();
        }
    }

    private void doOnCreate() {
        // Not synchronized: both callers, onCreate and onActivityCreated, run on the main thread.
        if (!hasInited) {
            Log.e("app_init", "doOnCreate");
            try {
                // Unregistering inside the callback stops further calls. Exceptions are ignored so
                // start-up goes on.
                this.unregisterActivityLifecycleCallbacks(applicationStartCallback);
            } catch (Exception e) {
            }
            // 获取应用启动时间
            AppDataCenter.shareDataCenter().getAppStatus().setLaunhTime(System.currentTimeMillis());
            // Loaded first because later steps, including CrashException's user tag and device
            // summary, read the saved user.
            initUserData(this);
            // 2.开始听云
            TingYun.TingYunHelper.tryToStart();
            // Must run before anything reads APP_VERSION_CODE, such as setHotfixVersion.
            initVelronoConfig();
            initDynamic();
            initWebCore();
            CommonResponseStruct2.registerGlobalListeners();
            // The crash handler is installed only after the user, config, dynamic and web-core
            // steps, so a crash in those steps goes to whatever handler was already set.
            CrashException customException = CrashException.getInstance();
            customException.init(this);
            // 4.处理版本升级与初始化安装
            handleVersionUpgrade();
            CompactCookieSyncManager.createInstance(this);
            // 5.淘宝DSDK参数设置
            Utils.initTopClientPrimary(this);
            // 7.推送初始化
            FLPushHelper.onApplicationCreate(this);

            // 8.阿里巴巴SDK
            Alibc.AlibcHelper.install();

            AlibabaSDKManager.createInstance(this);

            //京东Kepler
            JDKepler.JDKeplerHelper.install();

            // 10.OkGo 初始化
            OkGoUtil.init(this);
            OkDownload.getInstance();
            // 11.加载离线、字体包
            initAsync();
            // start service
            try {
                // If FLService fails to start, the error is printed and start-up continues.
                startService();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 启动service
            mBackgroundService = new BackgroundService(getApplicationContext());
            // Kept so launchFromSplash and backByHomeKey can reach the service. It stays null in a
            // process where doOnCreate has not run.
            mBackgroundService.start();
            AppDataCenter.init();
            // Registered only after the service is created, because backByHomeKey uses
            // mBackgroundService.
            AppStatus.defaultStatusObj().registerAppStateChangeCallback(mApplicationCallback);
            PerformanceAnalysis.onEvent("app_launching",
                    PerformanceAnalysis.getAppDurationTime(), null);
            H5BundleManager.getInstance().init(this);
            ANRWatchDogManager.getInstance().init();
            // Set last, only after every step above has returned.
            hasInited = true;
        }
    }

    // 判断当前进程是不是主进程，主进程名称和包名相同。
    private boolean isMainProcess() {
        // The main process is the one whose name equals the package name. An empty name on either
        // side, or any exception, counts as not main.
        try {
            String mainProcessName = getPackageName();
            String currentProcessName = Utils.getCurrentProcessName(this);
            if (TextUtils.isEmpty(currentProcessName) || TextUtils.isEmpty(mainProcessName)) {
                return false;
            }

            return currentProcessName.equals(mainProcessName);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during start-up.
        MultiDex.install(this);
    }

    /**
     * 动态化功能初始化。
     */
    private void initDynamic() {
        // The class loader is hooked before the fix is applied.
        FixClassLoaderRegistry.hookClassLoader(this);
        FixClassLoaderRegistry.applyFix((Context) this);
    }

    private void startService() {
        startService(new Intent(this, FLService.class));
    }

    protected void initVelronoConfig() {
        VelronoConfig.isDebug = com.velrono.android.basicarc.util.Utils.isDebug(this);
        VelronoConfig.APP_VERSION_CODE = UpgradeManager.getInstance().getVersion();
        VelronoConfig.removeAdwall = com.velrono.android.basicarc.util.Utils
                .isRemoveAdwall(getApplicationContext());
        VelronoConfig.UA_DEFAULT = WebUtils.initUserAgent(this);
        Const.initSchemeActivityMap();
        getScreenInfo();
    }

    /**
     * Copies the display metrics at start-up into shared screen fields: the density scale factor,
     * and width and height in pixels.
     */
    private void getScreenInfo() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        SCREEN_DENSITY = dm.density;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * 获取全局营销数据。
     */
    public static PromotionStruct getPromotionData() {
        // Reads the file only while the cache is null. If readFromFile returns null, the cache
        // stays null and the next call reads the file again.
        return globalPromotion != null ? globalPromotion : (globalPromotion = PromotionStruct
                .readFromFile());
    }

    /**
     * 设置全局营销数据。
     */
    public static void setPromotionStruct(PromotionStruct newCache) {
        globalPromotion = newCache;
    }

    public static long getServerNativeTimeDiff() {
        return serverNativeTimeDiff;
    }

    public static long getServerNativeTimeDiffMs() {
        return serverNativeTimeDiffMs;
    }

    /*
     * 初始化离线包 字体 等资源数据
     */
    public void initAsync() {
        // Runs off the main thread, so isAppReady and the ready event come after onCreate has
        // returned. The steps inside run strictly in order.
        new Thread() {
            // The blocking wave finishes before the ready event. Shops, limited-sale data and
            // fonts load after it, so they may not be ready yet when the event arrives.
            public void run() {
                // 初始化第一波
                initResourcesBlock();
                // 发事件异步通知完成
                notifyResourcesReady();
                // 初始化第二波
                initResourcesUnBlock();
                // 字体库初始化
                FLGlobalVariables.tf = FontManager.VelronoFont
                        .getFont(FontManager.FontType.TANG_GBK);
                // Fonts are set last, so readers can see tf and tf2 unset until this thread gets
                // here.
                FLGlobalVariables.tf2 = FontManager.VelronoFont
                        .getFont(FontManager.FontType.FZLTH_JW);
            }
        }.start();
    }

    /**
     * 通知外部，外部解除等待。
     */
    private void notifyResourcesReady() {
        // The flag is set before posting, so a receiver of event 242 already sees isAppReady true.
        // CrashException responds to this type by adding the device id.
        isAppReady = true;
        EmptyEvent event = new EmptyEvent();
        event.type = 242;
        EventBusManager.getInstance().post(event);
    }

    /**
     * 初始化第一波操作，详细见调用函数。
     */
    private void initResourcesBlock() {
        // Exceptions and Errors are caught, so a failing step never blocks the ready event. Once
        // one step throws, the rest of this block is skipped.
        try {
            OkDownload.restore(DownloadManager.getInstance().getAll());// 恢复下载
            // 从本地加载证书信息
            DeviceBiz.loadCertFromLocal(this);
            // 更新偏好设置
            updatePreferences();
            // 加载本地的离线资源
            LaunchManager.initLocalResource(this);
        } catch (Exception | Error e) {
            // 忽略初始化异常
        }

    }

    /**
     * 初始化第二波操作，详细见调用函数。
     */
    private void initResourcesUnBlock() {
        // 加载店铺信息
        loadShopIds();
        // 读缓存的大翻牌限时抢数据
        SuperfanLimitedBean bean = SuperfanLimitedBean.readFromFile(getApplicationContext());
        SuperfanFragment.LIMITED_DATA = SuperfanLimitedBean.cloneLimitedData(bean);
    }

    /**
     * 版本升级处理操作。
     */
    private void handleVersionUpgrade() {
        // 初始化安装
        if (UpgradeManager.getInstance().isNewInstall()) {
            // A fresh install clears the file cache.
            FileCache.get(this).clear();
        }
        // 升级处理
        if (UpgradeManager.getInstance().isUpgrade()) {
            VelronoPerference.saveBoolean(this, "should_shown_sf_home_guide", true);
        }
        UpgradeManager.getInstance().onUpgrade();
    }

    /**
     * 初始化偏好设置。
     */
    private void updatePreferences() {
        // 获取记录App 启动的最后(current)时间点
        Utils.spSave("open_app_time", Utils.getUnixTimestamp(), this);
        VelronoPerference.saveLong(this, "TYPE_RESOURCE", 0L);
    }

    private void initWebCore() {
        // 主线程加载Browser的核心配置
        BrowserManager.loadBrowserConfig(this, 0, null);
    }

    /**
     * 初始化用户信息
     */
    private void initUserData(Context context) {
        // Replaces the default empty UserOAuthData with the token read from preferences.
        userAuthdata = VelronoPerference.getAuthToken(this);
    }

    /**
     * 加载店铺信息，从raw下的文本文件导入。
     */
    private void loadShopIds() {
        // Seeds shops only while the table is empty. The raw resource is read as lines of
        // id,name,color,logoUrl.
        if (VelronoBusiness.getInstance(this).isShopTableEmpty()) {
            String[] tempsStrs = Utils.getFromRaw(this, 3).split("\n");
            for (int i = 0; i < tempsStrs.length; i++) {
                // For example "12,A,#fff" gives id 12, name A and color #fff and leaves the logo
                // as stored. A line of "12" alone sets only the id.
                String[] tempsStrs2 = tempsStrs[i].split(",");
                boolean isInsert = false;
                // The lock covers both the lookup and the write, so another holder of shopDataLock
                // cannot act between them.
                synchronized (shopDataLock) {
                    if (tempsStrs2.length > 0) {
                        ShopUnionBean bean = VelronoBusiness.getInstance(this).getShopById(
                                tempsStrs2[0]);
                        if (bean == null) {
                            isInsert = true;
                            bean = new ShopUnionBean();
                        }
                        bean.setId(tempsStrs2[0]);
                        // The id is always rewritten, but a name, color or logo already stored is
                        // kept; the file fills in only missing fields.
                        if (tempsStrs2.length > 1 && bean.getName() == null) {
                            bean.setName(tempsStrs2[1]);
                        }
                        if (tempsStrs2.length > 2 && bean.getColor() == null) {
                            bean.setColor(tempsStrs2[2]);
                        }
                        if (tempsStrs2.length > 3 && bean.getLogoUrl() == null) {
                            bean.setLogoUrl(tempsStrs2[3]);
                        }
                        if (isInsert) {
                            VelronoBusiness.getInstance(this).saveShopId(bean);
                        } else {
                            VelronoBusiness.getInstance(this).updateId(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners go into a plain list: duplicates are allowed, and unRegisterListener removes only
     * the first match.
     */
    public static void registerListener(IActivityLifeCycle listener) {
        listeners.add(listener);
    }

    public static void unRegisterListener(IActivityLifeCycle listener) {
        listeners.remove(listener);
    }

    /**
     * 通知后台服务已从splash页面启动
     */
    public void launchFromSplash() {
        // Does nothing until doOnCreate has created the service.
        if (mBackgroundService != null) {
            mBackgroundService.launchFromSplash();
        }
    }

    public static void addActivity(Activity a) {
        // Weak references let finished activities be garbage-collected. Entries whose activity is
        // gone stay in the list until they are removed.
        WeakReference<Activity> wr = new WeakReference<Activity>(a);
        listActivities.add(wr);
    }

    public static void removeActivity(Activity a) {
        // Removes only the first entry that refers to a. Entries whose activity has been collected
        // are skipped, not pruned.
        for (int i = 0; i < listActivities.size(); i++) {
            WeakReference<Activity> wr = listActivities.get(i);
            if (wr != null && wr.get() == a) {
                listActivities.remove(i);
                break;
            }
        }
    }

    /**
     * Expects "code@hotfix". For example "560@3" sets DYHOTFIX_VERSION_TEMP to "3" when
     * APP_VERSION_CODE equals "560".
     */
    public static synchronized void setHotfixVersion(String hotfixVersion) {
        if (!TextUtils.isEmpty(hotfixVersion)) {
            // Input without '@' gives a one-element array, so only the code is checked and
            // DYHOTFIX_VERSION_TEMP is left unchanged. "560@3@x" still takes "3".
            String[] vArr = hotfixVersion.split("@");
            String vCode = vArr[0];
            // Exact match, so "56" does not match "560". APP_VERSION_CODE must already be set by
            // initVelronoConfig().
            if (VelronoConfig.APP_VERSION_CODE.equals(vCode)) {
                if (vArr.length > 1) {
                    DYHOTFIX_VERSION_TEMP = vArr[1];
                }
            }
        }
    }
}
