package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide values taken from the resource config: Taobao cart and cart-buy URL regexes.
 */
public class ResourceApplicationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> tbCartReges = new ArrayList<String>();
    public List<String> tbCartBuyReges = new ArrayList<String>();
}
