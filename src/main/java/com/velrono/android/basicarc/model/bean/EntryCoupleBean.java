package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A quick entry slot: the entry shown ("ahead"), its id and unique name.
 */
public class EntryCoupleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String uniqueName;
    private EntryBean ahead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public EntryBean getAhead() {
        return ahead;
    }

    public void setAhead(EntryBean ahead) {
        this.ahead = ahead;
    }
}
