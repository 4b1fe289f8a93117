/*
 * Adds to the search result contract an accurate-search action, a web view accessor, a
 * result-count prompt and a way to hide a tip.
 */
package com.velrono.android.module.mainsearch.result;

import com.velrono.browsercore.CompactWebView;

public interface TaobaoMainSearchResultContract {
    interface Presenter extends MainSearchResultContract.Presenter {
        void doAccurateSearch();
    }

    interface View extends MainSearchResultContract.View {
        CompactWebView getUIWebView();

        void showSearchResultPrompt(long count);

        void hideStartH5SearchTip();
    }
}
