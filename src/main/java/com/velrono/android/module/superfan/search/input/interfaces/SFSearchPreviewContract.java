/*
 * Pairs the presenter and view roles of the search preview screen: the presenter loads history and
 * hot words and starts searches or hot-word actions, and the view shows history and hot words.
 */
package com.velrono.android.module.superfan.search.input.interfaces;

import com.velrono.android.basicarc.interfaces.BasePresenter;
import com.velrono.android.basicarc.interfaces.BaseView;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;

import java.util.List;

public interface SFSearchPreviewContract {
    interface Presenter extends BasePresenter{

        /**
         * 加载搜索记录和热搜
         */
        void init();

        /**
         * 删除搜索历史
         */
        void clearHistory();

        /**
         * 搜索action
         */
        void doSearch(String keyWord, int type);

        /**
         * 热词的action
         */
        boolean doRecHotWordsAction(SuperfanActionBean action);

        /**
         * Called when the screen goes away; the preview presenter cancels its pending hot-word
         * request here.
         */
        void destory();
    }

    interface View extends BaseView<Presenter>{

        void setPresenter(Presenter presenter);

        /**
         * 展示历史
         */
        void showHistory(List<SearchResultBean> searchHistories);

        /**
         * 展示热词
         */
        void showHotwords(SearchHotWordsBean hotWordsBean);
    }
}
