package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The superfan categories (tabs).
 */
public class SuperfanCategoryList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SuperfanCategoryBean> list = new ArrayList<SuperfanCategoryBean>();

    public List<SuperfanCategoryBean> getList() {
        return list;
    }

    public void setList(List<SuperfanCategoryBean> list) {
        this.list = list;
    }
}
