package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A Taobao category: id and name.
 */
public class TaobaoCatalog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
