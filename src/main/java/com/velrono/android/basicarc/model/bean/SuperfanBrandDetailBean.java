package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Brand detail data used to share a brand.
 */
public class SuperfanBrandDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<SuperfanShareBean> brandShareList;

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

    public List<SuperfanShareBean> getBrandShareList() {
        return brandShareList;
    }

    public void setBrandShareList(List<SuperfanShareBean> brandShareList) {
        this.brandShareList = brandShareList;
    }
}
