package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource item "confirm": hint texts shown before leaving for Taobao.
 */
public class ConfigConfirm implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> contentList = new ArrayList<String>();
}
