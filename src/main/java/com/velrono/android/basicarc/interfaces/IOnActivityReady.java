package com.velrono.android.basicarc.interfaces;

/**
 * An activity whose set-up waits until it is visible and the app is ready.
 */
public interface IOnActivityReady {
    /** Runs once the window has focus and the app's start-up resources are loaded. */
    void onCreateAfterVisible();

    /** Runs on each resume once the activity is visible and set up. */
    void onResumeAfterVisible();
}
