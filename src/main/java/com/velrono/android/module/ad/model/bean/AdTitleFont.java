package com.velrono.android.module.ad.model.bean;

import java.io.Serializable;

/**
 * Font of an ad text: size in area-width units and style (0 normal, 1 bold, 2 italic, 3 both).
 */
public class AdTitleFont implements Serializable {

    private double size;
    private int style;

    public double getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }
}
