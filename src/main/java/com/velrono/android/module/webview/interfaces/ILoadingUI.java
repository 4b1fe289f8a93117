package com.velrono.android.module.webview.interfaces;

import com.velrono.android.module.webview.ui.view.LoadingView;

/**
 * Full-page loading layer of a page.
 */
public interface ILoadingUI {
    void showLoading(LoadingView.Params params);

    void hideLoading();
}
