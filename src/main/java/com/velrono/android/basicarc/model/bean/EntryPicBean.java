package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * An entry picture: URL and size.
 */
public class EntryPicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pic_url;
    private int width;
    private int height;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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
