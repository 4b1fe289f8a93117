// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.Listener;

/** Stand-in: the outcome of a cart action. */
public interface ActionCallBck {
    boolean onDateCall(int code, String info);

    boolean onErrCall(int code, String error);
}
