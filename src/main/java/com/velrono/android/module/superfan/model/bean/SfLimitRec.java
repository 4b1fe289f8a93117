package com.velrono.android.module.superfan.model.bean;

import com.velrono.android.basicarc.model.bean.SuperfanProductBean;

import java.io.Serializable;
import java.util.List;

/**
 * The limited-time recommendation of the superfan pages (Gson, from limitRec.htm): a title, its
 * products and the time (seconds) until which the cached copy stays valid (0 or less: always).
 */
public class SfLimitRec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private long sessionTime;
    private List<SuperfanProductBean> products;

    public String getTitle() {
        return title;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public List<SuperfanProductBean> getProducts() {
        return products;
    }
}
