package com.velrono.android.basicarc.ui.fragment;

/**
 * What a fragment may ask of its host screen: close it, report a click, change its title, refresh.
 */
public interface IFragmentListener {
    void finishActivity();

    void onClickEvent();

    void updateTitle(String title, String subTitle);

    void onRefresh();
}
