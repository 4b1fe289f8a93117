package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * The "buy together" (yiqigou) entry shown in the browser title bar.
 */
public class GoshopInfoYqg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String icon;
    private SuperfanActionBean action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
