package com.velrono.android.basicarc.interfaces;

import com.velrono.android.basicarc.model.bean.ConfigTaobaoSearch;

/**
 * Told which shop was picked from a shop list.
 */
public interface ShopListSelectedListener {
    void handleSelectedItem(ConfigTaobaoSearch.MallSearchBean item);
}
