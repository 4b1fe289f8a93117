package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "taobao_api_error_code"; its raw content.
 */
public class ConfigTaobaoApiErrorCode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
