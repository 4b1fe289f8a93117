package com.velrono.android.basicarc.interfaces;

/**
 * Told by a scrollable page how far it scrolled, so that its host can move a header along.
 */
public interface IScrollableCallBack {
}
