// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.Listener;

/** Stand-in: the outcome of the SDK's start. */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
