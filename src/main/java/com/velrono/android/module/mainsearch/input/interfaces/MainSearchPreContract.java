/*
 * Pairs the pre-input search view, which shows hot words and search histories, with its presenter.
 * The presenter loads that data, starts a search for chosen content and is released on destroy.
 */
package com.velrono.android.module.mainsearch.input.interfaces;

import com.velrono.android.basicarc.interfaces.BasePresenter;
import com.velrono.android.basicarc.interfaces.BaseView;
import com.velrono.android.basicarc.model.bean.SearchResultBean;

import java.util.List;

public interface MainSearchPreContract {

    interface View extends BaseView<Presenter> {
        void setPresenter(Presenter presenter);
        void showHotWords(SearchResultBean data);
        void showHistories(List<SearchResultBean> histories);
    }

    interface Presenter extends BasePresenter {
        void loadData();
        void doSearch(String content);
        void destroy();
    }

}
