package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Update notice carried by the "app_update_send" broadcast: the download link.
 */
public class NewUpdateInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mlink;

    public String getMlink() {
        return mlink;
    }

    public void setMlink(String mlink) {
        this.mlink = mlink;
    }
}
