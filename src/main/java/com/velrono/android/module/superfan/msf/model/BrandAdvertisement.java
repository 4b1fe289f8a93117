package com.velrono.android.module.superfan.msf.model;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.basicarc.model.bean.Advertisement;

/**
 * An ad placed among the brands of a mixed list (show type 0).
 */
public class BrandAdvertisement extends Advertisement implements InsertAlgorithm.IInsertData {

    private static final long serialVersionUID = 1L;

    /** The show type the mixed list uses for its brand groups. */
    public static final int SHOW_TYPE = 0;

    @Override
    public int getSFMixedType() {
        return TYPE_ADVERTISEMENT_BRAND;
    }

    /**
     * Placed only in a brand list, and only with the image its form shows.
     */
    @Override
    public boolean isValid(int showType) {
        return showType == SHOW_TYPE && (isWholeLine() ? getAdImage() : getGridImg()) != null;
    }

    /**
     * A whole-line ad must start a row of the two-column grid.
     */
    @Override
    public boolean specialPlaceHoderSize() {
        return isWholeLine();
    }
}
