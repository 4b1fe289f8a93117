package com.velrono.android.basicarc.ui.activity.base;

import android.content.Intent;

/**
 * Receives the results that a BaseSherlockActivity gets in onActivityResult, for helpers that
 * started an activity on its behalf (registered with putIActivityResultCallBack).
 */
public interface IActivityResultCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
