package com.velrono.android.module.ad.model.bean;

import java.io.Serializable;

/**
 * Ad position of a page, e.g. "appindex" for the home tab.
 */
public class AdPos implements Serializable {

    private final String pos;

    public AdPos(String pos) {
        this.pos = pos;
    }

    public String getPos() {
        return pos;
    }

    /** The position as written in logs and requests. */
    public String getPosStr() {
        return pos == null ? "" : pos;
    }
}
