package com.velrono.android.basicarc.interfaces;

import com.velrono.android.basicarc.model.bean.TabBean;

/**
 * A page of the superfan area.
 */
public interface SuperfanFragmentInterface {

    boolean hasBottomBar();

    void setHasBottomBar(boolean hasBottomBar);

    void onShowBottomBar();

    void onHideBottomBar();

    void updateCats();

    void updateTabBean(TabBean tabBean);

    void onTouch();

    void setFragmentScollListener(FragmentScollListener listener);

    /** Told how the page scrolls. */
    interface FragmentScollListener {
    }
}
