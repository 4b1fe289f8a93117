package com.velrono.android.module.mainsearch.result.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velrono.android.lib.R;

/**
 * The "load more" footer of the search result list (loading, failed-tap-to-retry, no more).
 */
public class MainSearchResultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_main_search_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
