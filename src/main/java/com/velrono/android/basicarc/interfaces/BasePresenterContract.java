package com.velrono.android.basicarc.interfaces;

/**
 * The presenter side of an MVP contract.
 */
public interface BasePresenterContract {
    void create();

    void start();

    void reStart();

    void resume();

    void pause();

    void stop();

    void destroy();
}
