/*
 * Drives the home page: it loads ad areas and entry groups, turns them into a sparse array of
 * recycler items keyed by view type, and hands that array to the view. create() starts the first
 * ad-area load, which uses an ad struct already held on VelronoApplication if one is there. It
 * then goes through onFirstTimeDataLoaded to either updateArea or updateEntry, both of which
 * rebuild mRecycleItemList and call mView.updateRecycleView. Later refreshes come from
 * pull-to-refresh, broadcast receivers and reStart, which checks the flags set by start, stop and
 * backToForeground. Header entries also get message counts through NewsDataProviderCallback, and
 * list paging is delegated to the RecycleManager built in the constructor.
 */
package com.velrono.android.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.manager.PerformanceAnalysis;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.EntryBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryLayoutConfig;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.EntryNewsBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.requestParam.GetSuperInfoParam;
import com.velrono.android.basicarc.policy.DetectMultiAccessNetPolicy;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.ad.AdActivityController;
import com.velrono.android.module.ad.AdUtils;
import com.velrono.android.module.ad.model.AdDataProvider;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.main.model.PanoMainDataProvider;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;
import com.velrono.android.module.main.ui.view.EmptryPersentView;
import com.velrono.android.module.main.ui.view.RecycleFooterView;
import com.velrono.android.module.main.ui.view.RecycleHeaderView;
import com.velrono.android.module.mainsearch.SearchController;
import com.velrono.android.module.mainsearch.SearchSuggestion;
import com.velrono.android.module.model.DataProviderCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the page presenter and the recycler contract; getRecyclerContract returns this
 * same object.
 */
public class PanoMainPresenter implements PanoMainContract.Presenter, PanoMainContract.RecyclerContract {

    /**
     * Prefix of the per-entry last-visit key; the full key is prefix_updateTime_id, written with
     * the click timestamp by newButtonClicked and read back, defaulting to "0", by
     * loadMessageNews.
     */
    public static final String KEY_ENTRY_HEADER_LAST_TIME = "key_entry_header_last_time";
    /**
     * Replaced by an EmptryPersentView in destroy, so calls that arrive afterwards reach that
     * object instead of the destroyed view.
     */
    private PanoMainContract.View mView;
    private Context mContext;
    private AdActivityController mAdActivityController; // 广告自动刷新相关逻辑
    private GetEntryGroupTask mGetEntryGroupTask;

    private final PanoMainDataProvider mPanoProvider;
    private final AdDataProvider mAdDataProvider;

    /**
     * Set in start and cleared in stop; backToForeground reads it to decide whether reStart must
     * refresh the ad areas.
     */
    private boolean mActivityVisible = false;
    // 回到前台且当前不可见时置位，reStart时据此刷新广告位
    private boolean mDataNeedRefreshFlag = false;
    private SearchSuggestion mSearchSuggestion;
    /**
     * Keys are view biz types (3 and 4 for area1/area2, 7 for quick entries). The same instance is
     * passed to the RecycleManager factory, and both updateArea and updateEntry clear it, so each
     * rebuild replaces what the other stored.
     */
    private SparseArray<RecycleItemContract> mRecycleItemList = new SparseArray<>();
    private RecycleManager mRecycleManager;
    // 保存当前的广告位信息
    private AdStruct mCurrentAdarea;
    /**
     * Selects the page type given to the RecycleManager factory: 2 when true, 0 otherwise.
     */
    private boolean isFrog = false;

    /**
     * Registers with the view, hands the view the ad controller's group-view callback, then builds
     * both providers and the RecycleManager with the shared item list.
     */
    public PanoMainPresenter(Activity context, final PanoMainContract.View mainView, boolean isGyl, boolean isFrog, int showStyle) {
        mView = mainView;
        mContext = context;
        // 初始化广告自动刷新的类
        mAdActivityController = new AdActivityController(context, AdUtils.getAdPos("appindex"));
        this.isFrog = isFrog;
        mView.fillPresenter(this);
        mainView.setAdGroupViewCallback(mAdActivityController.getGroupViewCallback());
        mPanoProvider = new PanoMainDataProvider();
        mAdDataProvider = new AdDataProvider();
        int pageType = this.isFrog ? 2 : 0;
        RecycleManagerFactory factory = new RecycleManagerFactory();
        mRecycleManager = factory.createInstance(mContext, mainView, pageType, showStyle, mRecycleItemList);
    }

    @Override
    public void create() {
        loadAreaForTheFirstTime();
        loadMessageNews();
        mRecycleManager.create();
    }

    // 获取头部各入口的消息数据
    @Override
    public void loadMessageNews() {
        List<EntryCoupleBean> entryCoupleBeanList = obtainHeaderEntry();
        if (entryCoupleBeanList == null || entryCoupleBeanList.size() == 0)
            return;
        for (EntryCoupleBean newCB : entryCoupleBeanList) {
            if (newCB == null) {
                continue;
            }
            EntryBean ahead = newCB.getAhead();
            if (ahead == null)
                continue;

            EntryNewsBean newsBean = ahead.getNews();
            if (newsBean == null)
                continue;
            String url = newsBean.getInfo_url();
            if (TextUtils.isEmpty(url))
                continue;
            GetSuperInfoParam getSuperInfoParam = new GetSuperInfoParam(
                    VelronoApplication.instance);
            getSuperInfoParam.setUrl(url);
            getSuperInfoParam.setLast_visit_time_type(newsBean.getLast_visit_time_type());
            // 如果用户已经登陆，则用实际的userid，如果未登陆则userid空
            if (Utils.isUserOAuthValid()) {
                getSuperInfoParam.setUid("" + VelronoApplication.userAuthdata.id);
            } else {
                getSuperInfoParam.setUid("");
            }
            // Reads the time saved by newButtonClicked; for updateTime 100 and id 5 the key is
            // key_entry_header_last_time_100_5, and an entry never clicked sends "0".
            getSuperInfoParam.setLast_visit_api_time(Utils.spCheck(
                    KEY_ENTRY_HEADER_LAST_TIME + "_" + ahead.getUpdateTime() + "_" + newCB.getId(),
                    VelronoApplication.instance, "0"));
            getSuperInfoParam.setApi(url);
            // Concatenated with no separator. The callback removes the provider task under this
            // same key when the fetch finishes.
            String key = newCB.getId() + newCB.getUniqueName() + url;
            mPanoProvider.loadNewsData(key, getSuperInfoParam, new NewsDataProviderCallback(mView, mPanoProvider,
                    key, newCB));
        }
    }

    /**
     * Static, with weak references, so a pending request holds neither the view nor the provider.
     * Only a remote success updates the title; cache results and errors are ignored.
     */
    private static class NewsDataProviderCallback implements DataProviderCallback<SuperInfoBean> {
        private EntryCoupleBean mData;
        private String mKey;
        private WeakReference<PanoMainContract.View> mView;
        private WeakReference<PanoMainDataProvider> mPanoProvider;

        public NewsDataProviderCallback(PanoMainContract.View view, PanoMainDataProvider panoProvider,
                                        String key, EntryCoupleBean data) {
            mData = data;
            mKey = key;
            mView = new WeakReference<>(view);
            mPanoProvider = new WeakReference<>(panoProvider);
        }

        @Override
        public void onRemoteDataSuccess(SuperInfoBean result) {
            if (result == null)
                return;
            // The view may already have been collected, in which case the result is dropped.
            PanoMainContract.View view = mView.get();
            if (view != null)
                view.updateTitleNewMessage(result, mData);
        }

        @Override
        public void onCacheDataSuccess(SuperInfoBean result) {

        }

        @Override
        public void onFeatchDataError(int flag, String message) {

        }

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onFeatchDataFinished() {
            // Removes the task stored under mKey, the key loadMessageNews passed to loadNewsData.
            PanoMainDataProvider provider = mPanoProvider.get();
            if (provider != null)
                provider.removeTaskByKey(mKey);
        }
    }

    @Override
    public void backToForeground() {
        // The flag is set only when the page comes back while not visible; reStart consumes it.
        if (mActivityVisible) {
            mDataNeedRefreshFlag = false;
        } else {
            mDataNeedRefreshFlag = true;
        }
    }

    /**
     * A preloaded struct on VelronoApplication is used once and then nulled, so later loads go
     * through the provider. Otherwise it loads with policy 16 and logs a start_activity event.
     */
    private void loadAreaForTheFirstTime() {
        final AdStruct adStruct = VelronoApplication.panoAdStruct;
        if (adStruct == null) {
            PerformanceAnalysis.onEvent("start_activity", null,
                    PerformanceAnalysis.getAppDurationTime());
            mAdDataProvider.loadArea("appindex", new FirstAdAreaDataProviderCallback(), 16);
        } else {
            onFirstTimeDataLoaded(adStruct);
            VelronoApplication.panoAdStruct = null;
        }
    }

    /**
     * Same source choice as the first load, but results go through onDelayedDataLoaded, which
     * compares them with the current ad struct.
     */
    private void loadAreaDelayed() {
        final AdStruct adStruct = VelronoApplication.panoAdStruct;
        if (adStruct == null) {
            PerformanceAnalysis.onEvent("start_activity", null,
                    PerformanceAnalysis.getAppDurationTime());
            mAdDataProvider.loadArea("appindex", new DelayedAdAreaDataProviderCallback(), 16);
        } else {
            onDelayedDataLoaded(adStruct);
            VelronoApplication.panoAdStruct = null;
        }
    }

    /**
     * Acts only on the cache result: it logs end_activity, then shows the areas, or falls back to
     * cached entries when the result is null.
     */
    private class FirstAdAreaDataProviderCallback implements DataProviderCallback<AdStruct> {
        @Override
        public void onCacheDataSuccess(AdStruct result) {
            PerformanceAnalysis.onEvent("end_activity", null,
                    PerformanceAnalysis.getAppDurationTime());
            onFirstTimeDataLoaded(result);
        }

        @Override
        public void onRemoteDataSuccess(AdStruct result) {

        }

        @Override
        public void onFeatchDataError(int flag, String message) {

        }

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onFeatchDataFinished() {

        }
    }

    /**
     * Acts only on the cache result, passing it through the change check in onDelayedDataLoaded.
     */
    private class DelayedAdAreaDataProviderCallback implements DataProviderCallback<AdStruct> {
        @Override
        public void onCacheDataSuccess(AdStruct result) {
            onDelayedDataLoaded(result);
        }

        @Override
        public void onRemoteDataSuccess(AdStruct adStruct) {

        }

        @Override
        public void onFeatchDataError(int flag, String message) {

        }

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onFeatchDataFinished() {

        }
    }

    /**
     * Logs start_activity and loads the "appindex" area under the given policy; refreshArea passes
     * 1.
     */
    private void loadArea(int policy) {
        PerformanceAnalysis.onEvent("start_activity", null,
                PerformanceAnalysis.getAppDurationTime());
        mAdDataProvider.loadArea("appindex", new AdAreaDateProviderCallback(), policy);
    }

    /**
     * A remote result goes through the change check, while a cached one is applied directly. In
     * both cases the view is told to update its areas in onFeatchDataFinished.
     */
    private class AdAreaDateProviderCallback implements DataProviderCallback<AdStruct> {
        @Override
        public void onRemoteDataSuccess(AdStruct result) {
            PerformanceAnalysis.onEvent("end_activity", null,
                    PerformanceAnalysis.getAppDurationTime());
            onDelayedDataLoaded(result);
        }

        @Override
        public void onCacheDataSuccess(AdStruct result) {
            // A cached null result falls back to the entry groups, marked as not remote.
            if (result == null) {
                updateEntry(false);
            } else {
                updateArea(result);
            }
        }

        @Override
        public void onFeatchDataError(int flag, String message) {

        }

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onFeatchDataFinished() {
            mView.notifyAreaUpdate();
        }
    }

    /**
     * Cancels any earlier entry-group task so that only one is in flight. On success it rebuilds
     * the quick entries as remote data through onUpdateConfig(true).
     */
    private void requestQuickEntry() {
        if (mGetEntryGroupTask != null) {
            mGetEntryGroupTask.cancel(true);
        }
        ITaskListener getEntryGroupCb = new ITaskListener() {
            @Override
            public void onSuccess(Object result) {
                onUpdateConfig(true);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onException(int code, String codemsg) {

            }
        };
        mGetEntryGroupTask = new GetEntryGroupTask(mContext, getEntryGroupCb);
        // 请求quickEntry数据
        mGetEntryGroupTask.execute2();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {
        mActivityVisible = true;
    }

    @Override
    public void stop() {
        // 当前activity停止显示
        mActivityVisible = false;
        // 让广告停止刷新
        mAdActivityController.stop();
        onHiddenChanged();
    }

    @Override
    public void destroy() {
        mView = new EmptryPersentView();
        mAdActivityController.destroy();
        mDataNeedRefreshFlag = false;
        if (mGetEntryGroupTask != null) {
            Utils.cancelTask(mGetEntryGroupTask);
        }
        mPanoProvider.destroy();
        mAdDataProvider.destroy();
        mRecycleManager.destroy();
    }

    @Override
    public void reStart() {
        if (DetectMultiAccessNetPolicy.getInstance().multiAccessProblemHappen()) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("apiType", "panoMainRestart");
            UserActLogCenter.onEvent(VelronoApplication.instance, "limit_access_network", attributes);
        } else if (mDataNeedRefreshFlag) {
            refreshArea();
            mDataNeedRefreshFlag = false;
        }
    }

    @Override
    public void newButtonClicked(Activity activity, @NonNull EntryCoupleBean entryCoupleBean) {
        EntryBean ahead = entryCoupleBean.getAhead();
        if (ahead == null)
            return;
        final SuperfanActionBean action = ahead.getAction();
        if (action == null)
            return;
        Utils.spSave(KEY_ENTRY_HEADER_LAST_TIME + "_" + ahead.getUpdateTime() + "_" + entryCoupleBean.getId(), Utils
                .getUnixTimestamp(), VelronoApplication.instance);
        Utils.doAction(activity, action, null);
    }

    /**
     * Returns null for a missing or empty list, so callers only need to check one case.
     */
    private List<EntryCoupleBean> obtainHeaderEntry() {
        EntryList entryList = VelronoApplication.panoEntryGroup.get("entry_header");
        if (entryList == null)
            return null;
        List<EntryCoupleBean> list = entryList.getList();
        return (list == null || list.isEmpty()) ? null : list;
    }

    @Override
    public void searchButtonClick(Activity activity) {
        SearchController.getInstance().goSearch(activity, mSearchSuggestion);
    }

    @Override
    public void updateEntryFromReceiver() {
        updateEntry(true);
    }

    @Override
    public void updateAdAreaFromReceiver() {
        loadAreaDelayed();
    }

    @Override
    public void updateSearchSuggestion() {
        mSearchSuggestion = SearchController.getInstance().obtainRandomSearchSuggestion("99");
        String searchHint = null;
        if (mSearchSuggestion != null) {
            searchHint = mSearchSuggestion.getSearchHint();
        }
        if (searchHint == null || TextUtils.isEmpty(searchHint.trim())) {
            SearchSuggestion defaultSuggestion = SearchController.getInstance().getDefaultMainSuggestion();
            searchHint = defaultSuggestion.getSearchHint();
        }
        if (mView != null) {
            mView.setHint(searchHint);
        }
    }

    private void onFirstTimeDataLoaded(AdStruct result) {
        if (result == null) {
            updateEntry(false);
        } else {
            updateArea(result);
        }
    }

    /**
     * A null result rebuilds the entries as remote data. A struct equal to mCurrentAdarea goes to
     * updateArea with true, and a changed one goes to updateArea with false.
     */
    private void onDelayedDataLoaded(AdStruct result) {
        if (result == null) {
            updateEntry(true);
        } else {
            // 广告位是否发生变化
            if (result.equals(mCurrentAdarea)) {
                VelronoLog.e("huaice", "adarea equals");
                updateArea(result, true);
            } else {
                VelronoLog.e("huaice", "adarea not equals");
                updateArea(result);
            }
        }
    }

    @Override
    public void onUpdateConfig(boolean refreshQuickEntry) {
        if (refreshQuickEntry) {
            updateEntry(true);
        } else {
            refreshArea();
        }
    }

    @Override
    public void refreshArea() {
        loadArea(1);
    }

    @Override
    public void pullToRefresh() {
        requestQuickEntry();
        refreshArea();
    }

    private void updateArea(AdStruct adStruct) {
        updateArea(adStruct, false);
    }

    /**
     * The ad controller is reset and fed the struct before the area list is checked, so it sees
     * the struct even when there are no areas. The list is then rebuilt with keys 3 and 4 seeded
     * to null, "area1" mapped to 3 and "area2" to 4, and other areas keeping their own type. For
     * areas [area2, X of type 9] the result is {3: null, 4: area2, 9: X}. Later areas with the
     * same type overwrite earlier ones.
     */
    private void updateArea(AdStruct adStruct, boolean needUpdateSingleImg) {
        mCurrentAdarea = adStruct;
        // 重置AdActivityController里面保存的轮播图对象
        mAdActivityController.resetAdDisplayController();
        mAdActivityController.processAdStruct(adStruct);
        List<AdArea> areas = adStruct.getAreas();
        if (areas == null)
            return;
        int areaSize = areas.size();
        if (areaSize == 0)
            return;
        mRecycleItemList.clear();
        mRecycleItemList.put(3, null);
        mRecycleItemList.put(4, null);
        for (int i = 0; i < areaSize; i++) {
            AdArea area = areas.get(i);
            if (area == null)
                continue;
            String areaName = area.getName();
            if ("area1".equals(areaName)) {
                area.setViewBizType(3);
            } else if ("area2".equals(areaName)) {
                area.setViewBizType(4);
            }
            mRecycleItemList.put(area.getViewBizType(), area);
        }
        mView.updateRecycleView(mRecycleItemList);
    }

    /**
     * The header group gets type 6 and is sent through updateHeader rather than the item list, and
     * header news is reloaded. A missing quick-entry group is removed from the view. A group with
     * no pages returns before the list is touched; otherwise the list is replaced by that group
     * alone at key 7, with data type 1 when remote and 2 when not.
     */
    private void updateEntry(boolean isRemote) {
        EntryList entryGroupData = VelronoApplication.panoEntryGroup.get("entry_montanus");
        EntryList headerEntry = VelronoApplication.panoEntryGroup.get("entry_header");
        if (headerEntry != null) {
            headerEntry.setViewBizType(6);
        }
        mView.updateHeader(headerEntry);
        loadMessageNews();
        if (entryGroupData == null) {
            mView.removeQuickEntry();
        } else {
            entryGroupData.setViewBizType(7);
            entryGroupData.setDataType(isRemote ? 1
                    : 2);
            List<EntryLayoutConfig> pages = entryGroupData.getPages();
            if (pages == null || pages.isEmpty())
                return;
            mRecycleItemList.clear();
            mRecycleItemList.put(entryGroupData.getViewBizType(), entryGroupData);
            mView.updateRecycleView(mRecycleItemList);
        }
    }

    @Override
    public PanoMainContract.RecyclerContract getRecyclerContract() {
        return this;
    }

    @Override
    public HomeBaseRecyclerAdpter getRecyclerAdpter() {
        return mRecycleManager.getRecyclerAdpter();
    }

    @Override
    public void dealBackToForeground() {
        mRecycleManager.loadData(true);
    }

    @Override
    public void onNextPage() {
        mRecycleManager.loadData(false);
    }

    @Override
    public void onHiddenChanged() {
        mRecycleManager.cancelLoadTask();
        mView.loadPageEnd(true, true);
    }

    @Override
    public int getPreloadCount() {
        return mRecycleManager.getPreloadCount();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycleManager.getLayoutManager();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return mRecycleManager.getItemDecoration();
    }

    @Override
    public RecycleHeaderView getHeaderView() {
        return mRecycleManager.getHeaderView();
    }

    @Override
    public RecycleFooterView getFooterView() {
        return mRecycleManager.getFooterView();
    }
}
