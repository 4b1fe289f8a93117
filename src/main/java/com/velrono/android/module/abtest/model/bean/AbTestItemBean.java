package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One test (Gson): story id s, group g, p = 1 when it waits for the efficient point, type 1
 * for user tests, and the keys of the interfaces it is split to.
 */
public class AbTestItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int s;
    private String g;
    private int p;
    private int type;
    private List<String> splitVa;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getSplitVa() {
        return splitVa;
    }

    public void setSplitVa(List<String> splitVa) {
        this.splitVa = splitVa;
    }
}
