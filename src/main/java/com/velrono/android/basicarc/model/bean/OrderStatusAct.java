package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The action and info shown for a group of order states.
 */
public class OrderStatusAct implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> status;
    public String action;
    public String info;
}
