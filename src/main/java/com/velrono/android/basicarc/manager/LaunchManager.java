/*
 * Drives the start-up and back-to-foreground sequence: launch() first makes sure a device ID
 * exists, running a certificate task when it is empty, then runs a device-update task whose finish
 * callback starts a batch of refresh tasks. The type code given to launch() flows through every
 * step and picks what runs: 0 adds network preloading and server-time sync, 1 adds location, and
 * any other value gets both server time and location. The inner preloader fetches the home ad and
 * quick-entry data on background threads and hands results to a Handler, which prefetches images
 * and sends local broadcasts. Static helpers fill application-wide state from cached mapping
 * rules, resources and entry groups. The slower refreshes run at most once per resource update
 * interval, tracked by a saved timestamp.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.CrashException;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.EntryBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryGroup;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.EntryPicBean;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.MappingRuleList;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.model.bean.TabEntry;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.basicarc.policy.DetectMultiAccessNetPolicy;
import com.velrono.android.basicarc.ui.activity.task.FLAsyncTask;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.ui.adapter.BannerAdapter;
import com.velrono.android.basicarc.util.EntryGroupUtil;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.asynctask.DeviceUpdateTask;
import com.velrono.android.module.asynctask.DysTask;
import com.velrono.android.module.asynctask.GetMappingRulesTask;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.asynctask.LoadCertificateTask;
import com.velrono.android.module.asynctask.PromotionTask;
import com.velrono.android.module.asynctask.RenewTask;
import com.velrono.android.module.location.FLLocationHelper;
import com.velrono.android.module.redpacket.RedPacketManager;
import com.velrono.android.module.resource.general.util.ResourceStreamParser;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.velrono.android.module.resource.manager.BusinessManager;
import com.velrono.android.module.resource.model.provider.task.GetResourceTask2;
import com.velrono.android.module.warden.GlobalFloatResourceListenImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LaunchManager {
    /**
     * Shared by every task this manager creates, including those started from the inner preloader.
     */
    private Context context;
    /**
     * Kept so that a second launch while the certificate task is still running can be detected and
     * skipped; a finished task is simply replaced by a new one.
     */
    private LoadCertificateTask loadCertificateTask = null;
    /**
     * Only assigned in launch(), the sole entry into the chain that later calls preloadLocalCache
     * and preloadNetwork on it, so each launch gets a fresh preloader with its remote-ad flag
     * cleared.
     */
    private PreLoadData preloader;

    public LaunchManager(Context context) {
        this.context = context;
    }

    /**
     * Marks the service as foreground and starts the registration chain; type is passed unchanged
     * through deviceRegist, loadCertFinish, deviceUpdate and doBackToForground.
     */
    public void launch(final int type) {
        BackgroundService.mBeForGround = true;
        preloader = new PreLoadData();
        // 注册激活和更新
        deviceRegist(type);

    }

    private void deviceRegist(final int type) {
        // An empty device ID means the device is not registered yet, so the certificate task must
        // run before anything else; otherwise the chain continues at once.
        if (TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())) {
            // 证书任务正在执行时不重复发起
            if (loadCertificateTask != null &&
                    (loadCertificateTask == null || loadCertificateTask.getStatus() == AsyncTask.Status.RUNNING)) {
                // The event is logged only for a running task; either way this call returns
                // without starting a new task, leaving the running one to continue the chain.
                if (loadCertificateTask != null && loadCertificateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    HashMap<String, String> tempUrl = new HashMap<String, String>();
                    tempUrl.put("deviceRegist", "task running");
                    UserActLogCenter.onEvent(context, "ID_LOAD_CERTIFICATE_TASK", tempUrl);
                }
                return;
            }

            // Success and failure both continue with loadCertFinish, so start-up goes on even when
            // no certificate could be loaded.
            loadCertificateTask = new LoadCertificateTask(context, new ITaskListener() {

                @Override
                public void onSuccess(Object data) {
                    loadCertFinish(type);
                    // Only on success: the monitoring helper is started and the crash reporter
                    // receives the newly obtained device ID.
                    TingYun.TingYunHelper.start();
                    CrashException customException = CrashException.getInstance();
                    customException.setDeviceId(VelronoApiHelper.getInstance().getDeviceId());
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    loadCertFinish(type);
                }

                @Override
                public void onFinish() {
                }
            });

            loadCertificateTask.execute2();
        } else {
            // When the multi-access network problem is flagged, loadCertFinish is not called, so
            // this launch runs no device update, no preloading and no foreground refresh; only the
            // event below is logged.
            if (!DetectMultiAccessNetPolicy.getInstance().multiAccessProblemHappen()) {
                loadCertFinish(type);
            } else {
                VelronoLog.e("devtag", "客户端限制网络访问");
                HashMap<String, String> tempUrl = new HashMap<String, String>();
                tempUrl.put("apiType", "deviceUpdate");
                UserActLogCenter.onEvent(VelronoApplication.instance, "limit_access_network", tempUrl);
            }
            //启动听云，获取deviceID后执行
            TingYun.TingYunHelper.start();
        }
    }

    /**
     * Starts the device update, then for a type 0 launch with a cached entry group file sets the
     * start-up flag right away instead of waiting for the quick-entry request to end.
     */
    private void loadCertFinish(final int type) {
        deviceUpdate(type);

        String entryGroupKey = "EntryGroup4.8";
        if (type == 0 && FileUtil.isInternalStorageFileExist(VelronoApplication.instance, entryGroupKey)) {
            notifySplash();
        }
    }


    private void deviceUpdate(final int type) {
        // Collapses the launch type to two values: 0 stays 0 and every other value, for example 2
        // or 1, becomes 1.
        int deviceUpdateType = type;
        if (type == 0) {
            deviceUpdateType = 0;
        } else {
            deviceUpdateType = 1;
        }
        DeviceUpdateTask deviceUpdate = new DeviceUpdateTask(context, deviceUpdateType, new ITaskListener() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFinish() {

                // Network preloading runs only for type 0 and, like the foreground refresh, starts
                // from onFinish; onSuccess and onException do nothing.
                if (type == 0) {
                    preloader.preloadNetwork();
                }
                doBackToForground(type);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
            }
        });
        deviceUpdate.execute2();
        // Local cache preloading runs for every type and starts right after the update task is
        // queued, not after it finishes, unlike the network preloading above.
        preloader.preloadLocalCache();
    }

    private void notifySplash() {
        // Static flag read elsewhere; it is set here early when a cached entry group exists, and
        // otherwise by the finally block of getQuickEntry.
        VelronoApplication.loadCertFinish = true;
    }

    /**
     * Runs the refreshes for a launch. Type 0 syncs server time but skips location, type 1 updates
     * location but skips server time, and any other type, say 2, does both. The remaining steps
     * run for every type, with the slow ones gated by the resource interval below.
     */
    private void doBackToForground(final int type) {
        updateSubInfo();

        updateDynamicInfo();

        if (type != 1) {
            updateServerTime();
        }

        if (type != 0) {
            updateLocation();
        }

        updateDataResource();
        BusinessManager.getInstance().doBackToForground();

        updatePromotion();

        RedPacketManager.getInstance().updateInfo(context, false);
        // Last run time in seconds; the default of 0 makes the first check always pass.
        long upateResouceTime = VelronoPerference.getLong(context, "TYPE_RESOURCE", 0L);
        if ((VelronoUtils.getCurrentTimeSeconds() - upateResouceTime) >= BackgroundService.UPDATE_RESOURCE_INTERVAL) {
            // The timestamp is saved before the tasks start, so another foreground call within the
            // interval skips them even if these tasks fail. With a save at time t and interval I,
            // the next run can come no earlier than t + I.
            saveUpdateTime(context, "TYPE_RESOURCE");
            initAppUpdate();

            refreshLogin();
            updateMappingRules();
            updateLockScreenData();
            uploadUserActLog(10, null);
            updateLocalSource();

        }
    }

    private void updateLocation() {
        FLLocationHelper.initAndObtainLocation();
    }

    /**
     * 启动时初始化本地缓存
     */
    public static void initLocalResource(Context context) {
        // Called once at start-up: restores the cached entry group, then the resource cache with
        // listener registration, then the mapping rules.
        EntryGroupUtil.updateCacheEntry(true);
        loadGetResouceCache(true);
        loadIfanliMappingCache(context);
    }

    /**
     * 本地缓存的换量精灵规则接口
     */
    private static void loadIfanliMappingCache(Context context) {
        // The mapping rules are kept as one JSON string in preferences; an empty string means
        // nothing has been cached.
        String mappingCacheStr = VelronoPerference.getString(context, "ifanli_mapping", "");
        if (!TextUtils.isEmpty(mappingCacheStr)) {
            try {
                MappingRuleList mappingList = MappingRuleList.streamParse(mappingCacheStr);
                // Only a non-empty rule list replaces the global one, so a cached empty list keeps
                // whatever rules were already loaded.
                if (mappingList.getRules() != null && mappingList.getRules().size() > 0) {
                    VelronoApplication.ifanliMappings = mappingList.getRules();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动时加载本地资源缓存
     */
    public static void loadGetResouceCache(boolean toRegister) {
        // A null feature selects the default resource cache, which falls back to the bundled file.
        String cache = loadGetResourceCacheString(null);
        try {
            // A new global float listener is registered on each call, before the parsed resources
            // are handled.
            ResourceUtils.registerListener(new GlobalFloatResourceListenImpl());
            // Parse and handling errors are swallowed, so a corrupt or missing cache produces no
            // error and leaves nothing handled.
            ResourceUtils.handleResource(new ResourceStreamParser().parseResource(cache, false), toRegister, false);
        } catch (Exception e) {
        }

    }

    /**
     * Reads the cached resource text from internal storage. Without a feature the key is
     * "Resource5.4" and an empty or missing file falls back to the bundled resource.json; with a
     * feature the key gets a suffix and there is no fallback, so the result can be null.
     */
    public static String loadGetResourceCacheString(String feature) {
        String key = "Resource5.4";
        String cache = null;
        if (TextUtils.isEmpty(feature)) {
            if (FileUtil.isInternalStorageFileExist(VelronoApplication.instance, key)) {
                cache = FileUtil.readStringFromInternalStorage(VelronoApplication.instance, key);
            }
            if (TextUtils.isEmpty(cache)) {
                // Only reached when the stored file is missing or empty.
                cache = Utils.getJS(VelronoApplication.instance, "resource.json");
            }
        } else {
            // For feature "x" the key becomes "Resource5.4_x".
            key = key + "_" + feature;
            cache = FileUtil.readStringFromInternalStorage(VelronoApplication.instance, key);
        }
        return cache;
    }

    public void updateDataResource() {
        // Runs on every foreground call, not gated by the resource interval.
        GetResourceTask2 mResourceTask = new GetResourceTask2(context, null);
        mResourceTask.execute2();
    }

    private void initAppUpdate() {
        UpdateManager aUpdate = new UpdateManager(context);
        aUpdate.requestUpdateInfo();
    }

    private void refreshLogin() {
        // The renewal is only attempted while the stored OAuth data is still valid; otherwise
        // nothing is sent.
        if (Utils.isUserOAuthValid()) {
            RenewTask mRenewTask = new RenewTask(context, FLAsyncTask.THREAD_PRIORITY_FOREGROUND, VelronoApplication.userAuthdata);
            mRenewTask.execute2();
        }
    }

    public void updateMappingRules() {
        GetMappingRulesTask mGetMappingRulesTask = new GetMappingRulesTask(context);
        mGetMappingRulesTask.execute2();
    }

    private void updateSubInfo() {
        if (Utils.isUserOAuthValid()) {
            // The subscription info is keyed by the logged-in user's numeric id turned into a
            // string.
            String userId = String.valueOf(VelronoApplication.userAuthdata.id);
            SubscribeManager.getInstance().updateInfo(userId);
        }
    }

    private void updateDynamicInfo() {
        DysTask dysTask = new DysTask(context);
        dysTask.execute2();
    }

    private void updateLockScreenData() {
        // Sent as a system broadcast on the context, unlike the local broadcasts used by the
        // preloader.
        Intent intent = new Intent();
        intent.setAction(BackgroundService.ACTION_START_US_GET);
        context.sendBroadcast(intent);
    }

    /**
     * Decides whether to upload the action log now. A flagged network problem reports an error to
     * the callback and logs an event; the "everyhour" behavior type with a positive interval
     * uploads only once that many hours have passed; every other case uploads right away.
     */
    public void uploadUserActLog(int what, AbstractController.IAdapter<Void> callback) {

        if (DetectMultiAccessNetPolicy.getInstance().multiAccessProblemHappen()) {
            //客户端限制了网络访问
            if (callback != null) {
                // The callback gets requestError followed by requestEnd, so callers see both the
                // failure and the end of the request.
                callback.requestError(-1, "客户端限制网络访问");
                callback.requestEnd();
            }

            HashMap<String, String> tempUrl = new HashMap<String, String>();
            tempUrl.put("apiType", "uploadUserActLog");
            UserActLogCenter.onEvent(VelronoApplication.instance, "limit_access_network", tempUrl);
        } else if ("everyhour".equals(VelronoApplication.configResource.getGeneral().getBehavior_type())) {

            // The interval is in hours and is turned into seconds below.
            int behavior_interval = VelronoApplication.configResource.getGeneral().getBehavior_interval();
            if (behavior_interval > 0) {
                long interface_actlog_time = VelronoPerference.getLong(context, "TYPE_INTERFACE_ACTLOG", 0L);
                long currentTime = VelronoUtils.getCurrentTimeSeconds();
                // With an interval of 2 the limit is 7200 seconds: a last upload at 1000 and a
                // current time of 8000 gives 7000, which is not greater, so nothing is uploaded.
                // The saved time is only read here, not written.
                if (currentTime - interface_actlog_time > behavior_interval * 3600) {
                    UserActLogCenter.getInstance(context).startUploadUserActLog(what, callback);
                } else if (callback != null) {
                    callback.requestEnd();
                }

            } else {
                // An interval of 0 or less disables the hourly limit, so the log is uploaded on
                // every call.
                UserActLogCenter.getInstance(context).startUploadUserActLog(what, callback);
            }
        } else {
            UserActLogCenter.getInstance(context).startUploadUserActLog(what, callback);
        }

    }

    private void updateServerTime() {
        ServerTimeManager.getInstance().syncServerTime(context);
    }

    private void updatePromotion() {
        // No wake_from value is sent for the start-up promotion request.
        PromotionTask task = new PromotionTask(context, VelronoApplication.isNewDevice, null, new AbstractController.IAdapter<PromotionStruct>() {

            @Override
            public void requestStart() {
            }

            @Override
            public void requestSuccess(PromotionStruct data) {
                PromotionStruct cache = VelronoApplication.getPromotionData();
                // The global promotion cache is replaced only when the fresh data differs from the
                // cached data.
                if (!Utils.compareEquals(cache, data)) {
                    PromotionStruct.updateGlobalCache(data, null);
                }

            }

            @Override
            public void requestError(int errCode, String errMsg) {
            }

            @Override
            public void requestEnd() {
            }
        });
        task.execute();
    }

    /**
     * Lets callers request a promotion with their own wake source and listener, bypassing the
     * cache comparison done in updatePromotion.
     */
    public void requestPromotion(String wake_from, AbstractController.IAdapter<PromotionStruct> listener) {
        new PromotionTask(context, VelronoApplication.isNewDevice, wake_from, listener).execute2();
    }

    /**********************************预加载相关逻辑 START***************************************************************/

    private class PreLoadData {
        /**
         * Message codes posted from the background runnables to the handler: remote and local ad
         * results and remote and local quick-entry results.
         */
        private static final int WHAT_REMOTE_AD = 1;
        private static final int WHAT_LOCAL_AD = 2;
        private static final int WHAT_REMOTE_QE = 3;
        private static final int WHAT_LOCAL_QE = 4;

        /**
         * Set when the remote ad arrives, so a later local cache result no longer triggers image
         * downloads; reset at the start of each network preload.
         */
        private boolean isRemoteAdFetched = false;

        /**
         * Built without an explicit Looper, so messages run on the Looper of the thread that
         * created this preloader in launch(), not on the background threads that send them.
         */
        private Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                if (message.what == WHAT_REMOTE_AD) {
                    isRemoteAdFetched = true;
                    // The remote result becomes the global ad even when it is null, and the update
                    // broadcast is sent in either case.
                    VelronoApplication.panoAdStruct = (AdStruct) message.obj;
                    downloadAdImg(VelronoApplication.panoAdStruct);

                    Intent intent = new Intent(Const.ACTION_UPDATE_AD);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (message.what == WHAT_LOCAL_AD) {
                    // Local cache images are prefetched only if the remote ad has not already
                    // arrived.
                    if (!isRemoteAdFetched) {
                        downloadAdImg((AdStruct) message.obj);
                    }
                } else if (message.what == WHAT_REMOTE_QE) {
                    // Only sent for a non-empty entry map; images are prefetched, then listeners
                    // are told the entries changed.
                    final EntryGroup group = (EntryGroup) message.obj;
                    if (group != null) {
                        downloadEntryImg(group);
                    }

                    Intent intent = new Intent(Const.ACTION_UPDATE_ENTRY);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (message.what == WHAT_LOCAL_QE) {
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing for a plain Handler.
                return false;
            }
        });

        public void preloadLocalCache() {
            getMainAdCache();
        }

        public void preloadNetwork() {
            // The flag is cleared before the requests start so the new round decides again between
            // local and remote images.
            isRemoteAdFetched = false;
            getQuickEntry();
            getMainAdNetwork();
        }

        private void getMainAdCache() {
            Runnable localRunnable = new Runnable() {
                public void run() {
                    // Loads the cached activity data for the "appindex" position; removeInvalidAds
                    // filters the parsed ads before they are posted.
                    String jsString = Utils.loadActivityV5("appindex", null);
                    AdStruct mCandidate = GsonUtils.fromJson(jsString, AdStruct.class);
                    if (mCandidate != null) {
                        mCandidate.removeInvalidAds();
                    }
                    Message msg = Message.obtain();
                    if (msg == null) {
                        msg = new Message();
                    }
                    msg.what = WHAT_LOCAL_AD;
                    msg.obj = mCandidate;
                    // The message is sent even when parsing gave null; downloadAdImg then does
                    // nothing.
                    handler.sendMessage(msg);
                }
            };
            BackgroundWorker.runBackground(localRunnable);
        }

        private void getMainAdNetwork() {
            // Cleared before the request, so if it throws HttpException no message is sent, the
            // global ad stays null and the remote flag stays false.
            VelronoApplication.panoAdStruct = null;
            Runnable remoteRunnable = new Runnable() {
                public void run() {
                    GetCommonActivityParam param = new GetCommonActivityParam(VelronoApplication.instance);
                    param.setPos("appindex");
                    param.setApi("http://m.api.shop.example/app/v1/home/activity.htm");
                    try {
                        AdStruct mCandidate = VelronoApi.getInstance(context).getV5Activity(param);
                        Message msg = Message.obtain();
                        if (msg == null) {
                            msg = new Message();
                        }
                        msg.what = WHAT_REMOTE_AD;
                        msg.obj = mCandidate;
                        handler.sendMessage(msg);
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }
            };
            BackgroundWorker.runBackground(remoteRunnable);
        }

        private void getQuickEntry() {
            String tag = "start_quickentry";
            // Records the start time of the quick-entry request; the matching end event is posted
            // in the finally block.
            PerformanceAnalysis.onEvent(tag, null, PerformanceAnalysis.getAppDurationTime());
            Runnable remoteRunnable = new Runnable() {
                public void run() {
                    GetChannelsParam param = new GetChannelsParam(context);
                    param.setC_aver("3.0");
                    // The stored homepage style is sent with the request and is updated from the
                    // response below.
                    String hp = VelronoPerference.getString(context, "hp", "");
                    param.setHp(hp);
                    param.setApi("http://fun.shop.example/mobileapi/v1/device/getQuickEntry");
                    try {
                        EntryGroup mCandidate = VelronoBusiness.getInstance(context).getEntryGroup(param);
                        // Only a non-empty entry map updates the global entry state and posts a
                        // message; an empty or null result changes nothing.
                        if (mCandidate != null && mCandidate.getEntryListMap() != null && !mCandidate.getEntryListMap().isEmpty()) {

                            VelronoApplication.entryGroup = mCandidate.getEntryListMap();
                            EntryList entry = VelronoApplication.entryGroup.get("entry_montanus");
                            if (entry != null) {
                                VelronoApplication.homePageStyle = entry.getSummary().getHomepageStyle();
                                VelronoPerference.saveString(VelronoApplication.instance, "hp", entry.getSummary().getHomepageStyle());
                            }
                            EntryGroupUtil.updateCurrentEntry(mCandidate);
                            Message msg = Message.obtain();
                            if (msg == null) {
                                msg = new Message();
                            }
                            msg.what = WHAT_REMOTE_QE;
                            msg.obj = mCandidate;
                            handler.sendMessage(msg);
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the request succeeded, returned nothing or threw, so the
                        // start-up flag is always set once the request ends; the end event is
                        // posted to the handler thread.
                        notifySplash();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String tag = "end_quickentry";
                                PerformanceAnalysis.onEvent(tag, null, PerformanceAnalysis.getAppDurationTime());

                            }
                        });
                    }
                }
            };

            BackgroundWorker.runBackground(remoteRunnable);
        }

        private void downloadEntryImg(final EntryGroup group) {
            // Prefetches the background picture and the first items of the "entry_montanus" list,
            // then every default icon of the "entry_tab" list.
            EntryList entry = group.getEntryListMap().get("entry_montanus");
            if (entry != null) {
                EntryPicBean bgBean = entry.getEntrybg();
                if (bgBean != null) {
                    VelronoImageHandler mImageHandler = new VelronoImageHandler(VelronoApplication.instance.getApplicationContext());
                    mImageHandler.downloadImage(bgBean.getPic_url(), 3);
                }
                List<EntryCoupleBean> list = entry.getList();
                if (list != null) {
                    // At most the first 10 items get their ahead picture prefetched; a list of 15
                    // downloads only 10.
                    int size = Math.min(10, list.size());
                    for (int i = 0; i < size; i++) {
                        EntryCoupleBean bean = list.get(i);
                        EntryBean ahead = bean.getAhead();
                        if (ahead != null) {

                            EntryPicBean pic = ahead.getPic();
                            if (pic != null) {
                                VelronoImageHandler mImageHandler = new VelronoImageHandler(VelronoApplication.instance.getApplicationContext());
                                mImageHandler.downloadImage(pic.getPic_url(), 3);
                            }

                        }
                    }
                }
            }

            // All tab icons are fetched, with no cap, skipping null entries.
            entry = group.getEntryListMap().get("entry_tab");
            if (entry != null) {
                List<TabEntry> list = entry.getTabEntryList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TabEntry bean = list.get(i);
                        if (bean != null) {
                            VelronoImageHandler mImageHandler = new VelronoImageHandler(VelronoApplication.instance.getApplicationContext());
                            mImageHandler.downloadImage(bean.getDefaultIcon(), 3);
                        }
                    }
                }
            }

        }

        /**
         * Prefetches ad images, counting each download toward a cap of 8 for non-banner groups.
         * Any exception from bad data ends the whole scan quietly.
         */
        private void downloadAdImg(AdStruct mAdStruct) {
            try {
                if (mAdStruct != null) {
                    List<AdArea> area = mAdStruct.getAreas();
                    if (area != null) {
                        int size = area.size();
                        int MAX = 8;
                        int count = 0;

                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                AdArea value = area.get(i);
                                if (value != null) {
                                    List<AdGroup> group = value.getGroups();
                                    int activitySize = group.size();
                                    if (activitySize > 0) {
                                        for (int j = 0; j < activitySize; j++) {
                                            AdGroup adgroup = group.get(j);

                                            List<AdFrame> frames = adgroup.getFrames();
                                            int count2 = frames.size();

                                            // For a banner group only the first valid banner image
                                            // is fetched, and the break then leaves the group
                                            // loop, skipping the remaining groups of this area.
                                            if ("1".equals(adgroup.getStyle())) {
                                                frames = BannerAdapter.getValidBanners(adgroup.getFrames());
                                                if (frames != null && !frames.isEmpty()) {

                                                    ImageBean img = frames.get(0).getMainImg();
                                                    if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                                                        count++;
                                                        VelronoImageHandler mImageHandler = new VelronoImageHandler(VelronoApplication.instance.getApplicationContext());
                                                        mImageHandler.downloadImage(img.getUrl(), 3);
                                                        break;
                                                    }
                                                }

                                            } else {
                                                // Once 8 images have been counted, the rest of this
                                                // area's groups are skipped; later areas are still
                                                // visited, and a banner group placed before the
                                                // first non-banner group can still add an image
                                                // beyond the cap.
                                                if (count >= MAX) {
                                                    break;
                                                }

                                                // The count is checked each step, so a group with 5
                                                // frames starting at count 6 downloads only 2.
                                                for (int k = 0; k < count2 && count < MAX; k++) {
                                                    AdFrame adframe = frames.get(k);
                                                    ImageBean img = adframe.getMainImg();
                                                    if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                                                        count++;
                                                        VelronoImageHandler mImageHandler = new VelronoImageHandler(VelronoApplication.instance.getApplicationContext());
                                                        mImageHandler.downloadImage(img.getUrl(), 3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 数据异常时不做处理
            }

        }

    }

    /**********************************预加载相关逻辑 END***************************************************************/


    private class ResourceUpdateTask extends FLGenericTask<Void> {
        public ResourceUpdateTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected Void getContent() throws HttpException {
            // Runs on the task's worker. Compares the stored app version with the current one and
            // clears the serializable cache folder only after an upgrade.
            String olderVersion = VelronoPerference.getDeviceVersion(ctx);
            String app_ver = VelronoConfig.APP_VERSION_CODE;
            // Versions are compared part by part, as numbers. Nothing is saved or deleted when no
            // older version is stored.
            if (!TextUtils.isEmpty(olderVersion) && isNewerVersion(app_ver, olderVersion)) {
                // The new version is saved before the folder is deleted.
                VelronoPerference.saveDeviceVersion(ctx, app_ver);
                String backupDBPath = Environment.getExternalStorageDirectory() + "/" + VelronoConfig.VELRONO_CACHE_NAME + "/serializable";
                File file = new File(backupDBPath);
                if (file.exists()) {
                    FileUtil.delete(file);
                }
            }
            // The sfbrand subfolder is deleted on every run, whatever the versions.
            String sfbransData = Environment.getExternalStorageDirectory() + "/" + VelronoConfig.VELRONO_CACHE_NAME + "/serializable/sfbrand";
            File sfbranData = new File(sfbransData);
            if (sfbranData.exists()) {
                FileUtil.delete(sfbranData);
            }
            return null;
        }

        @Override
        protected void onTaskBegin() {
        }

        @Override
        protected void onSuccess(Void result) {
        }

        @Override
        protected void onAnyError(int errorCode, String errorMsg) {
        }

        @Override
        protected void onTaskFinished() {
        }
    }

    /**
     * True when version a is newer than version b: their dot-separated parts are compared as
     * numbers, so "3.10.0.0" is newer than "3.9.0.0" and "10" is newer than "9".
     */
    private static boolean isNewerVersion(String a, String b) {
        // Missing parts count as 0, so "3.10" and "3.10.0" are equal and neither is newer.
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long numA = i < partsA.length ? Utils.parseLong(partsA[i]) : 0;
            long numB = i < partsB.length ? Utils.parseLong(partsB[i]) : 0;
            if (numA != numB) {
                return numA > numB;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * Stores the current time in seconds under the given key; doBackToForground reads it back for
     * "TYPE_RESOURCE".
     */
    public static void saveUpdateTime(Context context, String type) {
        long curTime = VelronoUtils.getCurrentTimeSeconds();
        VelronoPerference.saveLong(context, type, curTime);
    }

    private void updateLocalSource() {
        // Runs only inside the interval-gated part of doBackToForground.
        ResourceUpdateTask mResourceTask = new ResourceUpdateTask(context);
        mResourceTask.execute2();
    }
}
