/*
 * Implements PanoMainContract.View with every method left empty, so a presenter can be given a
 * view whose calls have no effect. No state is kept, and nothing is drawn or shown.
 */
package com.velrono.android.module.main.ui.view;

import android.util.SparseArray;

import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.main.presenter.PanoMainContract;
import com.velrono.android.module.main.presenter.RecycleModelContract;

public class EmptryPersentView implements PanoMainContract.View {

    /**
     * The presenter is ignored and no reference to it is kept.
     */
    @Override
    public void fillPresenter(PanoMainContract.Presenter presenter) {

    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    /**
     * Model arrays, header and footer data passed in below are discarded without being read.
     */
    @Override
    public void updateRecycleView(SparseArray<RecycleItemContract> modelArray) {

    }

    @Override
    public void updateHeader(EntryList entryHeader) {

    }

    @Override
    public void updateFooterView(boolean isFooterEmpty, RecycleModelContract footer) {

    }

    @Override
    public void updateTitleNewMessage(SuperInfoBean info, EntryCoupleBean sourceData) {

    }

    @Override
    public void setHint(String message) {

    }

    /**
     * Errors reported here produce no toast or log.
     */
    @Override
    public void showErrorToast(int errno, String error) {

    }

    @Override
    public void pullDownEndUpdate() {

    }

    @Override
    public void updateNews() {

    }

    /**
     * Paging state is not recorded, so repeated calls make no difference.
     */
    @Override
    public void loadPageEnd(boolean isEnd, boolean isRefresh) {

    }

    @Override
    public void removeQuickEntry() {

    }

    @Override
    public void notifyAreaUpdate() {

    }

    /**
     * The callback is dropped, so ad group events never reach it through this view.
     */
    @Override
    public void setAdGroupViewCallback(AdGroupViewCallback callback) {

    }
}
