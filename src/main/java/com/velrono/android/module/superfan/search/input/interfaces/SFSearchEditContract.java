package com.velrono.android.module.superfan.search.input.interfaces;

import com.velrono.android.basicarc.interfaces.BasePresenter;
import com.velrono.android.basicarc.interfaces.BaseView;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.module.superfan.search.input.ui.bean.SFSearchAssociationUIBean;

/**
 * Contract between the superfan search box (suggestions while typing) and its presenter.
 */
public interface SFSearchEditContract {

    interface Presenter extends BasePresenter {

        void init();

        /**
         * 搜索联想
         */
        void doSearchAssociation(String keyWords);

        /**
         * 搜索
         */
        void doSearch(String keyWords, String tag, boolean fromAssociation);

        /**
         * 联想中带 action 的词
         */
        void doADAction(SuperfanActionBean action);

        void destory();
    }

    interface View extends BaseView<Presenter> {

        void setPresenter(Presenter presenter);

        /**
         * 展示联想; a null bean clears the suggestions.
         */
        void showAssociation(String keyWords, SFSearchAssociationUIBean association);
    }
}
