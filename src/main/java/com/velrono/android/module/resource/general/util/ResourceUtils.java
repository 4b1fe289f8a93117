/*
 * Applies a freshly parsed ConfigResource to the running app. handleResource first publishes it on
 * VelronoApplication.configResource, then runs each topic handler in a fixed sequence, and every
 * handler reads back from that shared field. Most handlers act only when isFromRmLastResponse is
 * false, saving values to preferences, the database or static settings. The interstitial map, the
 * splash limit and the Taobao JS rule fields are refreshed on every call. Location and A/B test
 * handling run only for remote responses, and registered ITaskListener instances get onFinish once
 * all handlers return.
 */
package com.velrono.android.module.resource.general.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.SplashController;
import com.velrono.android.basicarc.manager.SplashVideoManager;
import com.velrono.android.basicarc.model.bean.ConfigBrowserRule;
import com.velrono.android.basicarc.model.bean.ConfigSwitch;
import com.velrono.android.basicarc.model.bean.ConfigTaobao;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.model.bean.TaobaoHintBean;
import com.velrono.android.basicarc.model.bean.TaobaoKey;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageBuilder;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.location.FLLocationHelper;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.webview.convert.BrowserManager;
import com.taobao.top.android.TopAndroidClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResourceUtils {

    public static final String KEY_COMMON = "common";
    public static final String KEY_DYNAMIC = "dynamic";
    /**
     * Static list shared by the whole process; each entry gets onFinish at the end of
     * handleResource. Duplicates are allowed, so a listener registered twice is notified twice.
     */
    private static List<ITaskListener> listeners = new ArrayList<ITaskListener>();

    public static void registerListener(ITaskListener listener) {
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * calls before it stops being notified.
     */
    public static void unRegisterListener(ITaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * <br>
     * <br>功能简述:应用启动处理的资源逻辑
     * @param configResource :解析出来的数据
     * @param isFromRmLastResponse : 是否处于启动阶段
     * @param isFromRemoteResponse : 是否是网络请求回来的
     */
    public static void handleResource(ConfigResource configResource,
            boolean isFromRmLastResponse, boolean isFromRemoteResponse) {
        // 首先存入数据
        VelronoApplication.configResource = configResource;

        // Every handler below reads VelronoApplication.configResource instead of taking the bean
        // as a parameter, which is why the assignment above must come first.
        handleSplashResource(isFromRmLastResponse);

        // 淘宝配置
        handleTaobaoKeyResource(isFromRmLastResponse);

        // 各种开关
        handleSwitchResource(isFromRmLastResponse);

        // 最右侧菜单
        handleMoreItemsResource(isFromRmLastResponse);

        // 插屏广告
        handleInterstitialResource(isFromRmLastResponse);

        // 普通资源信息
        handleGeneralReource(isFromRmLastResponse);

        // 主页项目
        handleUserItemsResource(isFromRmLastResponse);

        // 淘宝提示
        handleTaobaoFav(isFromRmLastResponse);

        // 跟单规则
        handleGdIdRulesResource(isFromRmLastResponse);

        // 淘宝JS 规则
        handleTaobaoJsRule(isFromRmLastResponse);
        
        //handle the shop resource
        handleShop(isFromRmLastResponse);
        
        // 浏览器
        handleBrowser(isFromRmLastResponse);
        
        // Location lookup and A/B test parsing run only for network data, whatever
        // isFromRmLastResponse says; handleLocation ignores the flag it receives.
        if (isFromRemoteResponse) {
            handleLocation(isFromRmLastResponse);
            // 流量实验
            handleAbtest();
        }
        // Listeners fire after every handler has run, for cached and remote data alike; null
        // entries are skipped.
        for (ITaskListener task : listeners) {
            if (task != null) {
                task.onFinish();
            }
        }
    }

    /**
     * Passes the browser_type switch and the browser rule to BrowserManager; when
     * isFromRmLastResponse is true, no browser config is loaded.
     */
    private static void handleBrowser(boolean isFromRmLastResponse) {
        if (!isFromRmLastResponse) {
            int browserType = VelronoApplication.configResource.getSwitchs().getBrowser_type();
            ConfigBrowserRule browserRule = VelronoApplication.configResource.getBrowserRule();
            BrowserManager.loadBrowserConfig(VelronoApplication.instance, browserType, browserRule);
        }
    }

    private static void handleLocation(boolean isFromRmLastResponse) {
        FLLocationHelper.initAndObtainLocation();
    }

    /**
     * Only non-empty abtest content is parsed as JSON into an AbTestBean; with empty content,
     * AbTestManager is not called at all.
     */
    private static void handleAbtest() {
        String content = VelronoApplication.configResource.getAbtest().content;
        if (!TextUtils.isEmpty(content)) {
            AbTestManager.getsInstance().onNewAbtest(GsonUtils.fromJson(content, AbTestBean.class));
        }
    }

    private static void handleSplashResource(boolean isFromRmLastResponse) {
        if (!isFromRmLastResponse) {
            Context context = VelronoApplication.instance;
            try {
                List<SplashBean> list = VelronoApplication.configResource
                        .getSplashInfos().getBeanList();
                // The splash table is cleared before the loop. Afterwards it holds only this
                // response's beans that are non-null, have an id and are not expired, and a null
                // or empty bean list leaves it empty.
                VelronoBusiness.getInstance(context).clearSplashDb();
                if (list != null && list.size() != 0) {
                    for (SplashBean bean : list) {
                        // Valid beans are stored, and their ad image, background image and video
                        // are fetched ahead of time. Anything else, including a null bean, goes to
                        // clearExpiredSplashFile instead.
                        if (bean != null && bean.getId() != null
                                && !SplashController.isExpired(bean)) {
                            VelronoBusiness.getInstance(context).addSplashData(
                                    bean);
                            VelronoImageBuilder builder = new VelronoImageBuilder(
                                    context, bean.getAdUrl())
                                    .setPropertyDir(VelronoConfig.VELRONO_CACHE_NAME)
                                    .setPropertyExpiringIn(-1L);
                            VelronoImageHandler loader = builder.build();
                            loader.downloadImage(bean.getAdUrl(), 3);

                            VelronoImageBuilder builder2 = new VelronoImageBuilder(
                                    context, bean.getBgUrl())
                                    .setPropertyDir(VelronoConfig.VELRONO_CACHE_NAME)
                                    .setPropertyExpiringIn(-1L);
                            VelronoImageHandler loader2 = builder2.build();
                            loader2.downloadImage(bean.getBgUrl(), 3);
                            //预下载视频
                            SplashVideoManager.getInstance().downloadVideo(bean);
                        } else {
                            SplashController.clearExpiredSplashFile(context,
                                    bean);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, but the table was already cleared, so beans after
                // the failing one are neither stored nor downloaded.
                e.printStackTrace();
            }
        }
    }

    private static void handleTaobaoKeyResource(boolean isFromRmLastResponse) {
        if (!isFromRmLastResponse) { // 只处理非冷启动的逻辑
            // Primary, secondary and prep keys are handled in that order. Each is saved to its own
            // preference and registered with TopAndroidClient only when both key and secret are
            // non-empty, so an incomplete slot leaves its stored key unchanged.
            TaobaoKey[] taobaoKeys = new TaobaoKey[] {
                    VelronoApplication.configResource.getTaobaoAppKey().primary,
                    VelronoApplication.configResource.getTaobaoAppKey().secondary,
                    VelronoApplication.configResource.getTaobaoAppKey().prep };
            Context context = VelronoApplication.instance;

            if (taobaoKeys[0] != null && !TextUtils.isEmpty(taobaoKeys[0].key)
                    && !TextUtils.isEmpty(taobaoKeys[0].secret)) {
                VelronoPerference.saveTaobaoPrimaryKey(context, taobaoKeys[0]);
                TopAndroidClient.registerAndroidClient(context,
                        taobaoKeys[0].key, taobaoKeys[0].secret,
                        "exampleapp://");
            }

            if (taobaoKeys[1] != null && !TextUtils.isEmpty(taobaoKeys[1].key)
                    && !TextUtils.isEmpty(taobaoKeys[1].secret)) {
                VelronoPerference.saveTaobaoSecondaryKey(context, taobaoKeys[1]);
                TopAndroidClient.registerAndroidClient(context,
                        taobaoKeys[1].key, taobaoKeys[1].secret,
                        "exampleapp://");
            }

            if (taobaoKeys[2] != null && !TextUtils.isEmpty(taobaoKeys[2].key)
                    && !TextUtils.isEmpty(taobaoKeys[2].secret)) {
                VelronoPerference.saveTaobaoPrepareKey(context, taobaoKeys[2]);
                TopAndroidClient.registerAndroidClient(context,
                        taobaoKeys[2].key, taobaoKeys[2].secret,
                        "exampleapp://");
            }
        }
    }

    private static void handleSwitchResource(boolean isFromRmLastResponse) {
        if (!isFromRmLastResponse) {
            // The integer switches count as on only when they equal 1; any other value, for
            // example 0 or 2, turns off the phone fee card and the point switch. The auto launch
            // flag, time and URL are saved together.
            ConfigSwitch configSwitch = VelronoApplication.configResource
                    .getSwitchs();

            // 启动时间设置
            VelronoPerference.saveLaunchInfo(VelronoApplication.instance,
                    configSwitch.getAuto_launch(),
                    configSwitch.getLaunch_time(), configSwitch.getLaunch_url());

            // 话费卡显示设置
            VelronoApplication.updateInfo
                    .setShowPhoneFee(configSwitch.getShow_phone_fee() == 1);

            // 获取马上返利开关
            VelronoApplication.updateInfo.setGetVelronoPointSwitch(configSwitch
                    .getGet_velrono_point_switch() == 1);
        }

    }

    private static void handleMoreItemsResource(boolean isFromRockManager) {
        if (!isFromRockManager) {
            String obj = VelronoApplication.configResource.getMoreItems().content;
            // Empty content is not written, so the previously saved more_items value is kept.
            if (!TextUtils.isEmpty(obj)) {
                Utils.spSave("more_items", obj, VelronoApplication.instance);
            }
        }
    }

    /**
     * <br>
     * <br>功能简述:插屏广告逻辑解析
     * <br>功能详细描述:插屏广告的逻辑
     */
    private static void handleInterstitialResource(boolean isFromRockManager) {
        // This handler ignores its flag, so the per-page map is rebuilt for cached and remote data
        // alike.
        Context context = VelronoApplication.instance;
        // 读取服务器插屏相关信息
        List<InterstitialBean> serverList = VelronoApplication.configResource.getInterstitialInfos().list;
        // 读取用户已经存在的ID集合
        String interstitialSStr = VelronoPerference.getString(context, "key_interstitlal_shown", "");
        // 合并两者 过滤出没有看过的广告
        List<InterstitialBean> merged = Utils.mergeInterstitialList(serverList, interstitialSStr);

        // 清空定义的成员map
        VelronoApplication.configResource.mInterstitialMap.clear();

        // 重新填充已经定义的map
        for (InterstitialBean interstitialBean : merged) {
            // Beans are grouped by page name in merged order: A and B on page home and C on page
            // detail give {home: [A, B], detail: [C]}.
            String pageName = interstitialBean.getPageName();
            List<InterstitialBean> list = VelronoApplication.configResource.mInterstitialMap.get(pageName);
            if (list == null) {
                list = new ArrayList<InterstitialBean>();
                VelronoApplication.configResource.mInterstitialMap.put(pageName, list);
            }
            // 将数据放入
            list.add(interstitialBean);
        }

        if (VelronoApplication.configResource.mInterstitialMap.size() > 0) // 只有大于零的时候
        { // 进行图片预加载 序列
            Collection<List<InterstitialBean>> values = VelronoApplication.configResource.mInterstitialMap
                    .values();
            for (List<InterstitialBean> list : values) {
                if (list != null && list.size() > 0) { // 预加载图片
                    for (InterstitialBean interstitialBean : list) {
                        // A new handler and listener is made for each bean, so every completed
                        // image load sends its own interstitial_ready broadcast; three beans can
                        // mean three broadcasts. Failed loads send nothing.
                        VelronoImageHandler loader = new VelronoImageHandler(
                                context, new Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap>() {

                                    @Override
                                    public void loadStart(String url, Bitmap params) {

                                    }

                                    @Override
                                    public void loadFinish(String url, Bitmap t) {
                                        VelronoApplication.instance
                                                .sendBroadcast(new Intent(
                                                        "com.velrono.android.apps.interstitial_ready"));
                                    }

                                    @Override
                                    public void loadFail(String url, Bitmap params) {

                                    }
                                });
                        String imgUrl = interstitialBean.getImgUrl();
                        loader.downloadImage(imgUrl, 3);
                    }
                }
            }
        }
    }


    /**
     * <br>
     * <br>功能简述:资源常规逻辑
     * <br>功能详细描述:资源常规逻辑
     */
    private static void handleGeneralReource(boolean isFromRockManager) {
        //总是要修改的
        SplashController.VelronoSplash.setSplashLimit(VelronoApplication.configResource.getGeneral().splashLimit);

        // The splash limit above is applied on every call, and the settings below only when the
        // flag is false.
        if (!isFromRockManager) {
            // 更新接口时间
            int updateDataTime = VelronoApplication.configResource.getGeneral().updateResourceInterval;
            // A value of 0 or less is ignored, so BackgroundService keeps its previous
            // UPDATE_RESOURCE_INTERVAL; 0 leaves it unchanged, while 600 replaces it.
            if (updateDataTime > 0) {
                BackgroundService.UPDATE_RESOURCE_INTERVAL = updateDataTime;
            }
            //更新推送的时间
            updateDataTime = VelronoApplication.configResource.getGeneral().updatePushInterval;
            // The push interval is stored as text, so 30 becomes "30", and only when it is
            // positive.
            if (updateDataTime > 0) {
                VelronoPerference.saveString(VelronoApplication.instance, "update_push_interval",
                        String.valueOf(updateDataTime));
            }
            String alipayUrl = VelronoApplication.configResource.getGeneral().alipay_url;
            if (!TextUtils.isEmpty(alipayUrl)) {
                VelronoApplication.updateInfo.setAlipayUrl(alipayUrl);
            }
            // putAll adds or overwrites entries from special_urls but never removes entries
            // already in the map, so URLs the server stops sending stay.
            VelronoApplication.updateInfo.getCheckUrlKV().putAll(
                    VelronoApplication.configResource.getGeneral().special_urls);
            // 淘宝js版本
            String locVersion = VelronoApplication.configResource.getGeneral().version_loc;
            if (!TextUtils.isEmpty(locVersion)) {
                // A non-numeric version_loc such as 1.2 makes parseInt throw; the exception is
                // swallowed and the Taobao version already in updateInfo is left as it was.
                try {
                    VelronoApplication.updateInfo.setTaobaoLocVersion(Integer
                            .parseInt(locVersion));
                } catch (Exception e) {

                }

            }
        }
    }

    private static void handleUserItemsResource(boolean isFromRockManager) {
        if (!isFromRockManager) {
            String userItemsStr = VelronoApplication.configResource.getUserItems().content;
            // Only non-empty content is saved under user_items; otherwise the prior value stays.
            if (!TextUtils.isEmpty(userItemsStr)) {
                VelronoPerference.saveString(VelronoApplication.instance,
                        "user_items", userItemsStr);
            }
        }
    }

    private static void handleTaobaoFav(boolean isFromRockManager) {
        if (!isFromRockManager) {
            // A fresh TaobaoHintBean replaces the one on configResource and takes the confirm
            // content list as it is.
            TaobaoHintBean taobaoHintBean = new TaobaoHintBean();
            taobaoHintBean.setContentList(VelronoApplication.configResource.getConfirm().contentList);
            VelronoApplication.configResource.taobaoHintBean = taobaoHintBean;
        }
    }

    private static void handleGdIdRulesResource(boolean isFromRockManager) {
        if (!isFromRockManager) {
            String content = VelronoApplication.configResource.getGoshopIdRule().content;
            // Only non-empty rule content is saved under gendan_regex; otherwise the prior value
            // stays.
            if (!TextUtils.isEmpty(content)) {
                VelronoPerference.saveString(VelronoApplication.instance, "gendan_regex", content);
            }
        }
    }

    private static void handleTaobaoJsRule(boolean isFromRockManager) {
        // The regex and the download URL are copied into updateInfo on every call. Only the
        // download URL is also saved, and only when the flag is false.
        ConfigTaobao configTaobao = VelronoApplication.configResource.getTaobao();
        VelronoApplication.updateInfo.setTbappRege(configTaobao.tbapp_rege);
        VelronoApplication.updateInfo.setTbDownloadUrl(configTaobao.tb_download_url);
        if (!isFromRockManager) {
            Utils.spSave("TB_DOWNLOAD_URL", configTaobao.tb_download_url,
                    VelronoApplication.instance);
        }
    }

    private static void handleShop(boolean isFromRockManager){
        if(!isFromRockManager){
            String ruleStr = VelronoApplication.configResource.getShop().taobaoItemIdRules;
            // Non-empty taobaoItemIdRules are passed to updateTaobaoItemRegex2; empty rules leave
            // it uncalled.
            if(!TextUtils.isEmpty(ruleStr)){
                VelronoBusiness.getInstance(VelronoApplication.instance).updateTaobaoItemRegex2(ruleStr);
            }
        }
    }
}
