package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * One search hot word stored locally.
 */
public class HotWordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String word;
    private int type;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
