package com.velrono.android.module.ad;

import com.velrono.android.module.ad.model.bean.AdPos;

/**
 * Ad helpers.
 */
public class AdUtils {

    /** The ad position of a page key such as "appindex". */
    public static AdPos getAdPos(String pos) {
        return new AdPos(pos);
    }
}
