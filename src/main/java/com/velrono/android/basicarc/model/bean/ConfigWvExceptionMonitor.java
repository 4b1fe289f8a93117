package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Resource item "webview_exception_monitor"; its raw content.
 */
public class ConfigWvExceptionMonitor implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
}
