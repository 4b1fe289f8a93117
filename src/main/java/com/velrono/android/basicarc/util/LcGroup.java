package com.velrono.android.basicarc.util;

/**
 * Tracking codes ("lc") of the places a jump starts from.
 */
public class LcGroup {
    public static final String HOME_SPLASH = VelronoConfig.VELRONO_LC + "_home_splash";
    public static final String SEARCH_HOME_H5_AND = VelronoConfig.VELRONO_LC + "_search_home_h5";

    public static String getLcSfHot() {
        return VelronoConfig.VELRONO_LC + "_sf_hot";
    }
}
