/*
 * Adds an integer type tag to an item so a multi-type list adapter can pick a layout for each
 * entry through getItemType.
 */
package com.velrono.android.module.superfan.msf.viewmodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * this is a item is display in view directly
 */
public class ViewItem<DataType> extends Item<DataType> implements MultiItemEntity {

    /**
     * Mutable through setItemType, so the reported type can change after construction.
     */
    private int mItemType;

    public ViewItem(DataType value, int itemType) {
        super(value);
        this.mItemType = itemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

}
