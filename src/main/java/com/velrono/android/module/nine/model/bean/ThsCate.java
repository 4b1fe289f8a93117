package com.velrono.android.module.nine.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A category tab of the 9.9 screen; two categories are equal when id and name match, so an
 * unchanged server list leaves the tabs as they are.
 */
public class ThsCate implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static ThsCate thsCateAdapter(NineDotNineCatlogBean bean) {
        ThsCate cate = new ThsCate();
        if (bean != null) {
            cate.id = bean.id;
            cate.name = bean.name;
        }
        return cate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThsCate)) {
            return false;
        }
        ThsCate other = (ThsCate) o;
        return id == other.id && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return id * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return id + "_" + name;
    }
}
