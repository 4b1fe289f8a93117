package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "angel" (deprecated); its raw content.
 */
public class ConfigAngel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
