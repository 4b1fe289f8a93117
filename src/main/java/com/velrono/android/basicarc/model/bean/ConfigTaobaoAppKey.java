package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "taobao_app_key": the three key pairs (primary, secondary, prep).
 */
public class ConfigTaobaoAppKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public TaobaoKey primary;
    public TaobaoKey secondary;
    public TaobaoKey prep;
}
