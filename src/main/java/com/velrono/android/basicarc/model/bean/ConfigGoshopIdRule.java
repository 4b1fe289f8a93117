package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "goshop_id_rule": the regex text saved as "gendan_regex".
 */
public class ConfigGoshopIdRule implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
