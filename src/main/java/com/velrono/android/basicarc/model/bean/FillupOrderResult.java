package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Result of the fill-up-order page handed back to the web page's callback.
 */
public class FillupOrderResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String data;
}
