/*
 * Holds one mutable value of any type; item groups store it and view items extend it.
 */
package com.velrono.android.module.superfan.msf.viewmodel;

public class Item<DataType> {
    private DataType mValue;

    public Item(DataType value) {
        this.mValue = value;
    }

    public DataType getValue() {
        return mValue;
    }

    public void setValue(DataType value) {
        this.mValue = value;
    }
}
