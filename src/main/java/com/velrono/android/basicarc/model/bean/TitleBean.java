package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A title with the action opened when it is tapped.
 */
public class TitleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private SuperfanActionBean action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
