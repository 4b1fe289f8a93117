/*
 * Contract for ad views whose playback can be started and stopped.
 */
package com.velrono.android.module.ad;

public interface Playable {
    void start();
    void stop();
}
