package com.velrono.android.module.superfan.msf;

/**
 * 用于把 Brand(品牌)、 Product(商品) 和 Advertisement(广告) 放到一起。
 */
public interface SFMixedType {

    /**
     * 广告
     */
    int TYPE_AD_GROUP = 0;

    /**
     * 商品广告
     */
    int TYPE_ADVERTISEMENT_PRODUCT = 1;

    /**
     * 品牌广告
     */
    int TYPE_ADVERTISEMENT_BRAND = 2;

    /**
     * 品牌
     */
    int TYPE_BRAND = 3;

    /**
     * 商品
     */
    int TYPE_PRODUCT = 4;

    /**
     * 获取Item的类型
     */
    int getSFMixedType();
}
