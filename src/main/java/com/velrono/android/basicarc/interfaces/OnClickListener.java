package com.velrono.android.basicarc.interfaces;

/**
 * A click on an item of the app's own widgets.
 */
public interface OnClickListener {
    void onClick();
}
