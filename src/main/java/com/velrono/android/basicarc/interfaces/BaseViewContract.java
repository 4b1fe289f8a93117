package com.velrono.android.basicarc.interfaces;

/**
 * The view side of an MVP contract, bound to its presenter: shows progress, errors and the end
 * of a pull-down refresh.
 */
public interface BaseViewContract<T> {
    void fillPresenter(T presenter);

    void showProgressBar();

    void hideProgressBar();

    void showErrorToast(int what, String errorMessage);

    void pullDownEndUpdate();
}
