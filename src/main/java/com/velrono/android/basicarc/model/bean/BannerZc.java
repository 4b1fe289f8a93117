package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A special-topic ("zhuanchang") banner: album id and title, passed to its page.
 */
public class BannerZc implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String zcName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZcName() {
        return zcName;
    }

    public void setZcName(String zcName) {
        this.zcName = zcName;
    }
}
