package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource item "browser_rule": URL regexes opened with the system web view and with the
 * alternative core.
 */
public class ConfigBrowserRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> systemRules = new ArrayList<String>();
    private List<String> coreRules = new ArrayList<String>();

    public List<String> getSystemRules() {
        return systemRules;
    }

    public void setSystemRules(List<String> systemRules) {
        this.systemRules = systemRules;
    }

    public List<String> getCoreRules() {
        return coreRules;
    }

    public void setCoreRules(List<String> coreRules) {
        this.coreRules = coreRules;
    }
}
