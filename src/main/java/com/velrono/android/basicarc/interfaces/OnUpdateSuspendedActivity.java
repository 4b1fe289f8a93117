package com.velrono.android.basicarc.interfaces;

import com.velrono.android.basicarc.model.bean.UserdataBean;

/**
 * A host screen that updates its floating activity entry from fresh user data.
 */
public interface OnUpdateSuspendedActivity {
    void updateSuspendedActivity(UserdataBean userData);
}
