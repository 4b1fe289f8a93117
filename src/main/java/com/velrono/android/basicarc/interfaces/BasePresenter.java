package com.velrono.android.basicarc.interfaces;

/**
 * The presenter side of an MVP contract.
 */
public interface BasePresenter {
}
