package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A product of an order: shop, product page and the goshop URL that earns the rebate.
 */
public class ProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopId;
    private String productUrl;
    private String goshopUrl;
    private String name;
    private String productImage;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getGoshopUrl() {
        return goshopUrl;
    }

    public void setGoshopUrl(String goshopUrl) {
        this.goshopUrl = goshopUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
