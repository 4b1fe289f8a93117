package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "more_items"; its raw content.
 */
public class ConfigMoreItems implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
