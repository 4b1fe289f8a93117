package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Banners of one position.
 */
public class BannerList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BannerZc> list = new ArrayList<BannerZc>();

    public List<BannerZc> getList() {
        return list;
    }

    public void setList(List<BannerZc> list) {
        this.list = list;
    }
}
