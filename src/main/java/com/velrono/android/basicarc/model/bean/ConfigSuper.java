package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * The "super" part of the general config (Gson): superfan switches.
 */
public class ConfigSuper implements Serializable {

    private static final long serialVersionUID = 1L;

    private int alarm_disappear;

    public int getAlarm_disappear() {
        return alarm_disappear;
    }

    public void setAlarm_disappear(int alarm_disappear) {
        this.alarm_disappear = alarm_disappear;
    }
}
