/*
 * Defines the presenter and view pair for the search result screen, with the view typed to this
 * presenter through BaseView. The presenter side takes user actions: reloading the first page,
 * paging with doLoadMore, and item, tag, filter and sort clicks, plus applying price, vendor and
 * source filter strings. attachView and detachView bind it to a view. The view side shows loading,
 * network error, empty and result states, reports load-more failure or end, inserts tag groups at
 * a row, and takes a whole result bean with an option to reset its list adapter.
 */
package com.velrono.android.module.mainsearch.result;

import com.velrono.android.basicarc.interfaces.BasePresenter;
import com.velrono.android.basicarc.interfaces.BaseView;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchAssociationBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultItemEntity;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchSortBar;

import java.util.List;

public interface MainSearchResultContract {
    interface Presenter extends BasePresenter {
        void attachView(View view);
        void detachView();

        void destroy();

        void reloadFirstPage();

        void doFilterClick();

        void doItemClick(SuperfanActionBean superfanActionBean);

        void doFilter(String price, String vendor, String source);

        void doSortClick(int type, MainSearchSortBar.SortOption sortOption);

        void doLoadMore();

        void doTagClick(String keyword);
    }

    interface View extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        void showNetworkError();

        String getUuid();

        void showMoreResult(List<? extends MainSearchResultItemEntity> items);

        void showResult(List<? extends MainSearchResultItemEntity> items, String keyword);

        void showEmptyView();

        void onLoadMoreFail(int status, String message);

        void onLoadMoreEnd();

        void insertTagView(int activeRow, MainSearchAssociationBean bean);

        boolean isTagInserted(int index);

        void setData(MainSearchResultBean mainSearchResultBean, boolean resetListAdapter);

        void scrollToFirstItem();

        void setSortBarClickable(boolean clickable);
    }
}
