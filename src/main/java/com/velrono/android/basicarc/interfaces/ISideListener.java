package com.velrono.android.basicarc.interfaces;

/**
 * Listens to the side (edge swipe) gesture of a screen.
 */
public interface ISideListener {
}
