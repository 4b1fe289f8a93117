/*
 * Declares the MVP contract for the main home screen, with interfaces and int constants only and
 * no behaviour. The Presenter receives user and lifecycle events, and the View is updated with
 * hint, header, list, footer and title data. RecyclerContract supplies the adapter, layout
 * manager, decoration, header, footer and preload count for the list. ViewAdpterListener carries
 * the adapter-side requests for entry, ad and frog data.
 */
package com.velrono.android.module.main.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.velrono.android.basicarc.interfaces.BasePresenterContract;
import com.velrono.android.basicarc.interfaces.BaseViewContract;
import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;
import com.velrono.android.module.main.ui.view.RecycleFooterView;
import com.velrono.android.module.main.ui.view.RecycleHeaderView;

public interface PanoMainContract {

    interface Presenter extends BasePresenterContract {
        /**
         * 刷新
         */
        void refreshArea();

        /**
         * 更新搜索提示
         */
        void updateSearchSuggestion();

        /**
         * 下拉刷新
         */
        void pullToRefresh();

        /**
         * 加载消息
         */
        void loadMessageNews();

        /**
         * 更新配置
         */
        void onUpdateConfig(boolean updateData);

        /**
         * 搜索按钮点击
         */
        void searchButtonClick(Activity activity);

        /**
         * 返回前台
         */
        void backToForeground();

        /**
         * The entry bean must be non-null; like searchButtonClick, the Activity is passed on each
         * call rather than held by the contract.
         */
        void newButtonClicked(Activity activity, @NonNull EntryCoupleBean entryDto);

        /**
         * 更新入口缓存
         */
        void updateEntryFromReceiver();

        /**
         * 更新广告缓存
         */
        void updateAdAreaFromReceiver();

        /**
         * Returns the raw RecyclerContract type, so its type parameter is not checked at this
         * point.
         */
        RecyclerContract getRecyclerContract();

    }

    /**
     * T is declared, but no member of this interface uses it.
     */
    interface RecyclerContract<T> {

        HomeBaseRecyclerAdpter getRecyclerAdpter();

        void onNextPage();

        RecyclerView.LayoutManager getLayoutManager();

        RecyclerView.ItemDecoration getItemDecoration();

        RecycleHeaderView getHeaderView();

        RecycleFooterView getFooterView();

        int getPreloadCount();

        void onHiddenChanged();

        void dealBackToForeground();

    }

    interface View extends BaseViewContract<Presenter> {
        void setHint(String hint);

        void updateHeader(EntryList entryList);

        /**
         * The two flags are independent: one asks for a data reload, the other tells whether more
         * data exists.
         */
        void loadPageEnd(boolean needReloadData, boolean hasMoreData);

        /**
         * Takes the same RecycleModelContract type that ViewAdpterListener.onUpdateFrogData
         * receives.
         */
        void updateFooterView(boolean requestIfNeed, RecycleModelContract recyclerModel);

        void setAdGroupViewCallback(AdGroupViewCallback adGroupViewCallback);

        void updateTitleNewMessage(SuperInfoBean superInfoBean, EntryCoupleBean entryCoupleBean);

        /**
         * Items arrive keyed by int in a SparseArray, so each key holds at most one item.
         */
        void updateRecycleView(SparseArray<RecycleItemContract> newContentMap);

        void removeQuickEntry();

        void notifyAreaUpdate();

        void updateNews();
    }

    /**
     * Its requestIfNeed flags follow the same flag passed to View.updateFooterView.
     */
    interface ViewAdpterListener {
        boolean needUpdateEntryImmediate(boolean requestIfNeed);

        void onUpdateAdData(boolean requestIfNeed);

        void onUpdateFrogData(RecycleModelContract modelContract);

        void removeRecycleFooterView();
    }

    /**
     * Item type ids, numbered 3 to 7 here; a new id should not repeat one already in use, because
     * item kinds are told apart only by these ints.
     */
    interface PanoRecycleItemContract extends RecycleItemContract {
        int TYPE_AD_AREA1 = 3;
        int TYPE_AD_AREA2 = 4;
        int TYPE_FROG = 5;
        int TYPE_QE_HEAD = 6;
        int TYPE_QE_MONTANUS = 7;
    }

}
