package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "android_tb_carturl" (deprecated); its raw content.
 */
public class ConfigTbCarturl implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
