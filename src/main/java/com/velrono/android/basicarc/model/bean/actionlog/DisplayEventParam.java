package com.velrono.android.basicarc.model.bean.actionlog;

/**
 * A display ("display" event) of a block or items: the sub event naming the block, the ids
 * shown and the page uuid.
 */
public class DisplayEventParam extends EventParam {

    public static final String EVENT_ID = "display";

    public DisplayEventParam() {
        setEventId(EVENT_ID);
    }

    public void setSubEventId(String subEventId) {
        put("sub", subEventId);
    }

    public void setIds(String ids) {
        put("ids", ids);
    }

    public void setUuid(String uuid) {
        put("uuid", uuid);
    }

    public void setBtnName(String btnName) {
        put("btn", btnName);
    }
}
