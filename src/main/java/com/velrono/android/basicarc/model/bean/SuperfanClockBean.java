package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A superfan reminder tip shown on the sub pages when its alarm fires.
 */
public class SuperfanClockBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String tip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
