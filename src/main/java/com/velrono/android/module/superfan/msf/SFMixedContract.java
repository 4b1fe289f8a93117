/*
 * Defines the view and presenter contract for the mixed brand, product and ad feed. The presenter
 * is attached to a view and turns user actions such as taps on brands, products and ads, item
 * display events and refresh into data work. The view receives ready ViewItems, refresh state,
 * error text and single-item updates.
 */
package com.velrono.android.module.superfan.msf;

import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;

import java.util.List;

public interface SFMixedContract {

    interface View {

        void setPresenter(Presenter presenter);

        void showError(String errorMsg);

        /**
         * Receives the complete list of typed items to show at once.
         */
        void showListData(List<ViewItem<SFMixedType>> items);

        void setRefreshing(boolean refreshing);

        /**
         * Updates one item that is already shown, without replacing the whole list.
         */
        void refreshItem(ViewItem<SFMixedType> item);

        void setAdGroupViewCallback(AdGroupViewCallback callback);
    }


    interface Presenter {

        void setView(View view);

        void handleBrandMoreItemClicked(BrandBean brandBean);

        void handleBrandClicked(BrandBean brandBean);

        void handleProductInBrandClicked(BrandBean brandBean, SuperfanProductBean product);

        void handleProductClicked(SuperfanProductBean bean);

        void handleADClicked(Advertisement advertisement);

        /**
         * Passes the adapter position along with the item that became visible.
         */
        void handleItemDisplayed(int position, ViewItem<SFMixedType> viewItem);

        void refresh();
    }
}
