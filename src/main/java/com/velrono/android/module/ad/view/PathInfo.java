package com.velrono.android.module.ad.view;

import java.io.Serializable;

/**
 * Place of a floor element in its parent list: 1-based index and list size.
 */
public class PathInfo implements Serializable {

    private final int index;
    private final int size;

    public PathInfo(int index, int size) {
        this.index = index;
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }
}
