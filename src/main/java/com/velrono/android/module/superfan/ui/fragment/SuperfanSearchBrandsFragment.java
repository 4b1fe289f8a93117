package com.velrono.android.module.superfan.ui.fragment;

import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * The brand page of "all categories": every brand (allBrands.htm).
 */
public class SuperfanSearchBrandsFragment extends BrandsFragment {

    @Override
    protected String getApi() {
        return VelronoConfig.API_SF_SEARCH_BRANDS;
    }
}
