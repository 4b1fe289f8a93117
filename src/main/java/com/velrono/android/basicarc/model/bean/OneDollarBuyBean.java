package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * The one-yuan-buy entry of the user data: images and action.
 */
public class OneDollarBuyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ImageBean image;
    private ImageBean smallerImage;
    private SuperfanActionBean action;

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public ImageBean getSmallerImage() {
        return smallerImage;
    }

    public void setSmallerImage(ImageBean smallerImage) {
        this.smallerImage = smallerImage;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
