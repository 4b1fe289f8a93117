package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A brand shop kept in the local database.
 */
public class Shop implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private String velrono;
    private String name;
    private int localType;
    private boolean fav;
    private ImageBean img;
    private SuperfanActionBean action;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVelrono() {
        return velrono;
    }

    public void setVelrono(String velrono) {
        this.velrono = velrono;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public ImageBean getImg() {
        return img;
    }

    public void setImg(ImageBean img) {
        this.img = img;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
