/*
 * Pairs the search-box view, which shows association rows, with its presenter. The presenter runs
 * keyword searches, fetches associations (optionally clearing the shown list first) and releases
 * its work on destroy.
 */
package com.velrono.android.module.mainsearch.input.interfaces;

import com.velrono.android.basicarc.interfaces.BasePresenter;
import com.velrono.android.basicarc.interfaces.BaseView;
import com.velrono.android.basicarc.model.bean.SearchResultBean;

import java.util.List;

public interface MainSearchEditContract {

    interface View extends BaseView<Presenter> {
        void setPresenter(Presenter presenter);

        void showAssociation(List<SearchResultBean> list);
    }

    interface Presenter extends BasePresenter {
        void doSearch(String keyword, boolean fromAssociation);

        void doSearchAssociation(String keyWord, boolean clearView);

        void destroy();
    }

}
