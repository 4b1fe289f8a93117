package com.velrono.android.basicarc.model.bean;

import com.velrono.android.module.superfan.msf.SFMixedType;
import java.io.Serializable;

/**
 * An ad placed among superfan brands or products: its images, whether it takes a whole line,
 * its position in the list and its action. Subclasses tell the mixed type.
 */
public abstract class Advertisement implements SFMixedType, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int pos;
    private boolean wholeLine;
    private ImageBean adImage;
    private ImageBean gridImg;
    private SuperfanActionBean action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isWholeLine() {
        return wholeLine;
    }

    public void setWholeLine(boolean wholeLine) {
        this.wholeLine = wholeLine;
    }

    public ImageBean getAdImage() {
        return adImage;
    }

    public void setAdImage(ImageBean adImage) {
        this.adImage = adImage;
    }

    public ImageBean getGridImg() {
        return gridImg;
    }

    public void setGridImg(ImageBean gridImg) {
        this.gridImg = gridImg;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
