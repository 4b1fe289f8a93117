// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.sdk.bean;

/** Stand-in: SDK-wide settings. */
public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter SINGLETON = new KeplerGlobalParameter();

    private String jdAppBackTagId;

    public static KeplerGlobalParameter getSingleton() {
        return SINGLETON;
    }

    /** The id the JD app uses to return to this app. */
    public void setJDappBackTagID(String id) {
        this.jdAppBackTagId = id;
    }
}
