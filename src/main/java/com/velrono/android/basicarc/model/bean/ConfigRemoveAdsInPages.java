package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "android_remove_ads_in_pages"; its raw content.
 */
public class ConfigRemoveAdsInPages implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
