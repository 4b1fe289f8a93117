package com.velrono.android.basicarc.model.bean.actionlog;

/**
 * A button click ("btn_click" event) with the button's name and the page uuid.
 */
public class BtnEventParam extends EventParam {

    public static final String EVENT_ID = "btn_click";

    public BtnEventParam() {
        setEventId(EVENT_ID);
    }

    public void setBtnName(String btnName) {
        put("btn", btnName);
    }

    public void setUuid(String uuid) {
        put("uuid", uuid);
    }
}
