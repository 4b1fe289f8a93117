package com.velrono.android.basicarc.ui.activity.base;

/**
 * A screen that fills its data and binds its views in initData, once it may (after the login gate).
 */
public interface InitDataInterface {
    void initData();
}
