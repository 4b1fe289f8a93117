package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A shop that supports union login: id, name, colour, logo and the login popup's texts/images.
 */
public class ShopUnionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String color;
    private String logoUrl;
    private String icon;
    private String text1On;
    private String text1Off;
    private String text2On;
    private String text2Off;
    private String bigImgurlOn;
    private String bigImgurlOff;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText1On() {
        return text1On;
    }

    public void setText1On(String text1On) {
        this.text1On = text1On;
    }

    public String getText1Off() {
        return text1Off;
    }

    public void setText1Off(String text1Off) {
        this.text1Off = text1Off;
    }

    public String getText2On() {
        return text2On;
    }

    public void setText2On(String text2On) {
        this.text2On = text2On;
    }

    public String getText2Off() {
        return text2Off;
    }

    public void setText2Off(String text2Off) {
        this.text2Off = text2Off;
    }

    public String getBigImgurlOn() {
        return bigImgurlOn;
    }

    public void setBigImgurlOn(String bigImgurlOn) {
        this.bigImgurlOn = bigImgurlOn;
    }

    public String getBigImgurlOff() {
        return bigImgurlOff;
    }

    public void setBigImgurlOff(String bigImgurlOff) {
        this.bigImgurlOff = bigImgurlOff;
    }
}
