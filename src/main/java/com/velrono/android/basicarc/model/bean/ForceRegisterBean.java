package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Result of the forced-register phone check: whether the phone is registered and the message.
 */
public class ForceRegisterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private boolean registered;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
