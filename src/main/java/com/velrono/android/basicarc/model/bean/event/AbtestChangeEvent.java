package com.velrono.android.basicarc.model.bean.event;

/**
 * Sent when the A/B test values changed; api names the interface whose value changed, if any.
 */
public class AbtestChangeEvent extends BaseEvent {

    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
