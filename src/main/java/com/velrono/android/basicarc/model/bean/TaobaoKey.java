package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A Taobao app key and its secret.
 */
public class TaobaoKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String secret;
}
