package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * One user-action record kept for upload: event name, its parameters and when it happened.
 */
public class ActionLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String params;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
