package com.velrono.android.basicarc.model.bean.event;

/**
 * Tells the splash screen that its data is ready; the data itself stays in EventDataCenter
 * under key.
 */
public class SplashEvent extends BaseEvent {

    public String key;

    public SplashEvent() {
    }

    public SplashEvent(String key) {
        this.key = key;
    }
}
