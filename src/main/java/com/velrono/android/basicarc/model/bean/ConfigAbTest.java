package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "abtest"; its raw content.
 */
public class ConfigAbTest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
