// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.Listener;

/** Stand-in: the outcome of a JD sign-in. */
public interface LoginListener<T> {
    void authSuccess(T info);

    void authFailed(int code);
}
