package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Card number and password shown by the shop assistant layer.
 */
public class AssistantBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardid;
    private String cardpwd;

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardpwd() {
        return cardpwd;
    }

    public void setCardpwd(String cardpwd) {
        this.cardpwd = cardpwd;
    }
}
