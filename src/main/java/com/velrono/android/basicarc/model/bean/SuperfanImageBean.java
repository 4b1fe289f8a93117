package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A product image of the superfan channel: normal and HD URL and size.
 */
public class SuperfanImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String imageUrlHD;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrlHD() {
        return imageUrlHD;
    }

    public void setImageUrlHD(String imageUrlHD) {
        this.imageUrlHD = imageUrlHD;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
