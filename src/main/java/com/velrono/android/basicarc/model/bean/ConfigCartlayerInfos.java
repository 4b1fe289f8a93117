package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "cartlayer_infos" (no longer used); its raw content.
 */
public class ConfigCartlayerInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
