/*
 * Drives a multi-tab view. When the tab list changes, it rebuilds the tabs and picks which one to
 * select. For each tab it also checks for new-message badges. A tab with no info_url is compared
 * against locally stored text. A tab with an info_url is fetched through PanoMainDataProvider,
 * sending the last visit or click time stored for that tab. The async callback stores the new
 * visit time, pushes the result to the view, and removes its task from the provider by key when
 * the fetch finishes. destroy() releases the provider.
 */
package com.velrono.android.basicarc.present;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.network.requestParam.GetNewsInfoParams;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.main.model.PanoMainDataProvider;
import com.velrono.android.module.model.DataProviderCallback;

import java.util.List;

/**
 * 多主题tab 逻辑处理类
 */
public class CommonTabPresenter implements CommonTabContract.Presenter {
    /**
     * 记录最后一次点击入口的存储数据key 后面跟上  tab的id作为二级区分
     */
    public static final String KEY_ENTRY_CLICK_TAB_LAST_TIME = "key_entry_tab_click_last_time";


    /**
     * 记录最后一次主动访问 info_url 时的时间戳 后面跟上  tab的id作为二级区分
     */
    public static final String KEY_ENTRY_VISIT_INFO_URL_LAST_TIME = "key_entry_visit_info_url_last_time";

    /**
     * tab 消息文字存储key
     */
    public static final String TAB_MESSAGE_INFO_TEXT_KEY = "tabbar_message";

    /**
     * 空文字emtry文字 前缀
     */
    public static final String EMPTY_KEY_PREFIX = "tabbar_emtry_key_";


    /**
     * Created with the presenter and released only through destroy().
     */
    private final PanoMainDataProvider mDateProvider;
    private final CommonTabContract.View mView;

    public CommonTabPresenter(CommonTabContract.View view) {
        this.mView = view;
        mDateProvider = new PanoMainDataProvider();
    }


    /**
     * 加载新数据
     *
     * @param tab
     */
    @Override
    public void loadNewTabData(CommonTabBean tab) {
        if (tab == null || tab.getNews() == null) {
            return;
        }
        String infoUrl = tab.getNews().getInfo_url();
        if (TextUtils.isEmpty(infoUrl)) {
            //不需要请求网络  直接展示数据
            SuperInfoBean newsInfoBean = new SuperInfoBean();
            newsInfoBean.info_type = tab.getNews().getInfo_type();
            newsInfoBean.info_text = tab.getNews().getInfo_text();
            if (mView != null) {
                // The view gets a badge update only when the transformed current text is non-null
                // and differs from the value stored under this tab's message key.
                String lastInfoText = Utils.spCheck(Utils.obtainKey(TAB_MESSAGE_INFO_TEXT_KEY, tab), VelronoApplication.instance);
                String currentValue = Utils.transferString(tab.getNews().getInfo_text(), EMPTY_KEY_PREFIX);
                if (currentValue != null && !currentValue.equals(lastInfoText)) {
                    mView.updateNewView(tab, newsInfoBean);
                }
            }
        } else {
            GetNewsInfoParams param = new GetNewsInfoParams(VelronoApplication.instance);
            param.setUrl(infoUrl);
            String lastVisitApiTime;//接口最后一次被访问时间
            // 获取最后一次点入时间 每个tab都有独自的访问接口数据信息

            //last_visit_time_type : 1：表示获取最后一次访问链接
            //                        2：表示获取最后一次点击的时间
            //如果没有相关字段默认用 2
            final String isVisit = "1";
            // Only type "1" uses the stored info_url visit time; any other value, null included,
            // uses the last click time. Both fall back to "0" when nothing is stored.
            if (isVisit.equals(tab.getNews().getLast_visit_time_type())) {
                lastVisitApiTime = Utils.spCheck(Utils.obtainKey(KEY_ENTRY_VISIT_INFO_URL_LAST_TIME, tab), VelronoApplication.instance, "0");
            } else {
                lastVisitApiTime = Utils.spCheck(Utils.obtainKey(KEY_ENTRY_CLICK_TAB_LAST_TIME, tab), VelronoApplication.instance, "0");
            }
            param.setLast_visit_api_time(lastVisitApiTime);
            param.setApi(infoUrl);
            // The task key joins tab id and URL, so onFeatchDataFinished can remove exactly this
            // request.
            String key = tab.getId() + "_" + infoUrl;
            mDateProvider.loadNewsData(key, param, new TabNewDataProviderCallback(key, tab));
        }
    }


    /**
     * 红点检测：活动tab不检测，其余tab加载最新消息
     *
     * @param tabBean
     */
    public void checkRedPoint(CommonTabBean tabBean) {
        // Activity tabs, with or without a title, never get badge checks.
        if (tabBean == null || tabBean.isActTab() || tabBean.isActTabWithTitle()) {
            return;
        }

        //准备检测消息
        loadNewTabData(tabBean);
    }

    @Override
    public void getTabDataAndSeletedIndex(List<CommonTabBean> newTabBeanList, List<CommonTabBean> oldTabBeanList, int lastCurrentIndex) {
        // A list equal in content and order skips everything, so the view is not rebuilt and the
        // selection is kept.
        if (mView == null || Utils.isListEqualWithOrder(newTabBeanList, oldTabBeanList)) {
            return;
        }
        mView.updateAllViews(newTabBeanList);
        CommonTabBean currentTabBean = null;//记录原来获得焦点的tab
        int oldSize = 0;
        if (oldTabBeanList != null) {
            oldSize = oldTabBeanList.size();
        }
        // The old selection is only used when the index is valid in the old list; otherwise the
        // default rule applies.
        if (oldSize > 0 && lastCurrentIndex >= 0 && lastCurrentIndex < oldSize) {
            currentTabBean = oldTabBeanList.get(lastCurrentIndex);
        }

        int newCurrentIndex = -1;//新的焦点
        int defaultIndex = 0;//默认焦点
        int size = 0;
        if (newTabBeanList != null) {
            size = newTabBeanList.size();
        }

        // Looks for the previously selected tab by both id and action, stopping at the first
        // match. Until then it remembers the last tab flagged selected. Example: old [A, B, C]
        // with index 1, new [C, B]: B matches at 1, so index 1 is selected with animation. If B is
        // gone, the selected-flagged tab is used, or 0 if none is flagged, without animation.
        for (int i = 0; i < size; i++) {
            CommonTabBean tabBean = newTabBeanList.get(i);
            if (tabBean == null) {
                continue;
            }
            if (currentTabBean != null) {
                if (currentTabBean.getId() == tabBean.getId() && Utils.compareEquals(currentTabBean.getAction(), tabBean.getAction())) {
                    newCurrentIndex = i;
                    break;
                }
            }
            if (tabBean.isSelected()) {
                defaultIndex = i;
            }
        }

        if (newCurrentIndex != -1) {//优先选择原来获得焦点的tab
            mView.setSelectIndex(newCurrentIndex, true);
        } else {//选择默认焦点
            mView.setSelectIndex(defaultIndex, false);
        }
    }

    @Override
    public void destroy() {
        mDateProvider.destroy();
    }


    /**
     * 数据回调
     */
    private class TabNewDataProviderCallback implements DataProviderCallback<SuperInfoBean> {

        /**
         * Holds the tab the fetch was made for, so the result updates that tab even if the list
         * has changed since.
         */
        private CommonTabBean mTabBean;
        private String mKey;

        TabNewDataProviderCallback(String key, CommonTabBean tabBean) {
            mTabBean = tabBean;
            mKey = key;
        }

        @Override
        public void onFeatchDataBegin() {
        }

        @Override
        public void onCacheDataSuccess(SuperInfoBean entity) {
        }

        /**
         * Only a remote result records the visit time and updates the view; cached results and
         * errors are ignored.
         */
        @Override
        public void onRemoteDataSuccess(SuperInfoBean entity) {
            //刷新最后一次访问时间
            Utils.spSave(Utils.obtainKey(KEY_ENTRY_VISIT_INFO_URL_LAST_TIME, mTabBean), Utils.getUnixTimestamp(), VelronoApplication.instance);
            if (mView != null) {
                mView.updateNewView(mTabBean, entity);
            }
        }

        @Override
        public void onFeatchDataError(int errorCode, String msg) {
        }

        @Override
        public void onFeatchDataFinished() {
            // Runs after success or failure alike, freeing the key so a later request for the same
            // tab and URL can run.
            mDateProvider.removeTaskByKey(mKey);
        }

    }
}
