package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "android_taobao_url_rule"; its raw content.
 */
public class ConfigTaobaoUrlRule implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
