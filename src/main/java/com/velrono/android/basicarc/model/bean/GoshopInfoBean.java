package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of a goshop request: tips, the discount tip and the share data of the product page.
 */
public class GoshopInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String superProductDiscountTip;
    public Map<String, SuperfanShareBean> shareList;
    public SuperfanActionBean shareAction;
    public String tips;
    public int category;
    public String shopId;
}
