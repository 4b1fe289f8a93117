package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A mapping between a native scheme and an H5 URL: strategy 1 maps native to H5, 2 H5 to
 * native, each with a regex and a format.
 */
public class MappingRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private int strategy;
    private String nativetoh5regular;
    private String nativetoh5fromat;
    private String h5tonregular;
    private String h5tonfromat;

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public String getNativetoh5regular() {
        return nativetoh5regular;
    }

    public void setNativetoh5regular(String nativetoh5regular) {
        this.nativetoh5regular = nativetoh5regular;
    }

    public String getNativetoh5fromat() {
        return nativetoh5fromat;
    }

    public void setNativetoh5fromat(String nativetoh5fromat) {
        this.nativetoh5fromat = nativetoh5fromat;
    }

    public String getH5tonregular() {
        return h5tonregular;
    }

    public void setH5tonregular(String h5tonregular) {
        this.h5tonregular = h5tonregular;
    }

    public String getH5tonfromat() {
        return h5tonfromat;
    }

    public void setH5tonfromat(String h5tonfromat) {
        this.h5tonfromat = h5tonfromat;
    }
}
