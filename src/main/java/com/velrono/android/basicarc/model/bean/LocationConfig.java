package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * The "loc" part of the general config: map mode and location interval.
 */
public class LocationConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mapMode;
    private int interval;

    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
