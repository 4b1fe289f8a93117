package com.velrono.android.basicarc.model.bean.event;

import java.io.Serializable;

/**
 * An event sent through EventBusManager: it travels as a broadcast whose action is the
 * event's class name, with the event itself in the extra "extra_event". type tells kinds apart.
 */
public class BaseEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
}
