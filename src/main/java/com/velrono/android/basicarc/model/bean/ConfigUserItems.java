package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "user_items": the text saved under the preference "user_items".
 */
public class ConfigUserItems implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
