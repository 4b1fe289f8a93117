package com.velrono.android.module.ad.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking urls of one ad (JSON "callbacks"): requested when it is displayed and when it is
 * clicked.
 */
public class AdCallBacks implements Serializable {

    private List<String> display;
    private List<String> click;

    public List<String> getDisplay() {
        return display;
    }

    public List<String> getClick() {
        return click;
    }
}
