package com.velrono.android.basicarc.interfaces;

/**
 * The view side of an MVP contract, bound to its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
