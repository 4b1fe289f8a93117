// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.Listener;

/** Stand-in: progress of opening a JD page. */
public interface OpenAppAction {
    void onStatus(int status);
}
