package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;

/**
 * An interface that carries A/B values: its key k and URL (without protocol).
 */
public class ApiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String k;
    private String url;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
