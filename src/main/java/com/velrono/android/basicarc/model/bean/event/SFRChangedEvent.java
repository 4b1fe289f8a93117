package com.velrono.android.basicarc.model.bean.event;

/**
 * Sent when the superfan resource was loaded; changed tells whether it differs from before.
 */
public class SFRChangedEvent extends BaseEvent {

    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
