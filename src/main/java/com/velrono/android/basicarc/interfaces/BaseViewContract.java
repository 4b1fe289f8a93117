package com.velrono.android.basicarc.interfaces;

/**
 * The view side of an MVP contract, bound to its presenter.
 */
public interface BaseViewContract<T> {
    void fillPresenter(T presenter);
}
