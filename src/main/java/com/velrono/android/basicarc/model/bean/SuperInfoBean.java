package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * New-message info of an entry or tab: type 1 shows a red point with text, 2 a red point.
 */
public class SuperInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int info_type;
    public String info_text;
}
