package com.velrono.android.module.ad.model.bean;

import java.io.Serializable;

/**
 * Style of an ad text: colour (or "c1,c2" gradient), background colours, corners, alignment
 * (a RelativeLayout rule), font and margin.
 */
public class TitleStyle implements Serializable {

    private String color;
    private String gradientColor;
    private String bgColor;
    private String corner;
    private int alignment;
    private AdTitleFont font;
    private AdGroup.Margin margin;

    public String getColor() {
        return color;
    }

    public String getGradientColor() {
        return gradientColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getCorner() {
        return corner;
    }

    public int getAlignment() {
        return alignment;
    }

    public AdTitleFont getFont() {
        return font;
    }

    public AdGroup.Margin getMargin() {
        return margin;
    }
}
