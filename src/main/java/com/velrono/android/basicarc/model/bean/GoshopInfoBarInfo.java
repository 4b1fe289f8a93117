package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * The bottom bar shown on a shop page after a goshop request.
 */
public class GoshopInfoBarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String text;
    private SuperfanActionBean action;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
