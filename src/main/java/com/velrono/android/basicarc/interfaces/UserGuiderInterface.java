package com.velrono.android.basicarc.interfaces;

/**
 * A page that can show the user guide overlay.
 */
public interface UserGuiderInterface {
    boolean canShowGuider();
}
