package com.velrono.android.basicarc.interfaces;

/**
 * Gives the id of the current page view, which the display logs carry.
 */
public interface UUIDInfoCallback {
    String getUUID();
}
