package com.velrono.android.basicarc.controller.popmessage;

/**
 * Told when a pop message view has been built (its images loaded), or that building it failed.
 */
public interface CreatePopMessageCallback {
    void createSuccess();

    void createFail();
}
