package com.velrono.android.module.superfan.ui.fragment;

import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * The "today new" brands (tdbrands, first tab): the brand list of todayNew.htm.
 */
public class SuperfanBrandsPagerFragment extends BrandsFragment {

    @Override
    protected String getApi() {
        return VelronoConfig.API_SUPERFAN_TODAY_NEW;
    }
}
