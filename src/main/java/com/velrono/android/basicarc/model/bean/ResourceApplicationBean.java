package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * App-wide values taken from the resource config: Taobao cart and cart-buy URL regexes.
 */
public class ResourceApplicationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] tbCartReges;
    public String[] tbCartBuyReges;
}
