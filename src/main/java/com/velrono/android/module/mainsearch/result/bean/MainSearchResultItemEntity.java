/*
 * Adapter item contract with fixed view-type codes for product, tag and ad rows.
 */
package com.velrono.android.module.mainsearch.result.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface MainSearchResultItemEntity extends MultiItemEntity {
    int ITEM_TYPE_PRODUCT = 10;
    int ITEM_TYPE_TAG = 20;
    int ITEM_TYPE_AD = 30;
}
