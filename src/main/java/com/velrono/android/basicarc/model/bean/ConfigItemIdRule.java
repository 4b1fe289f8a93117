package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "item_id_rule" (deprecated); its raw content.
 */
public class ConfigItemIdRule implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
