package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "custom_page_title"; its raw content.
 */
public class ConfigCustomPageTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
