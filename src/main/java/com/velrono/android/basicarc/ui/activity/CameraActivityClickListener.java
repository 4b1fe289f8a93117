/*
 * Takes a picture on click, using the activity's camera and its picture callback.
 */
package com.velrono.android.basicarc.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CameraActivityClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CameraActivityClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
         NBSEventTraceEngine.onClickEventEnter(v, this);
        // With the shutter and raw callbacks null, only the JPEG result reaches activity.mPicture,
        // and mCamera must already be open.
        activity.mCamera.takePicture(null, null, activity.mPicture);  
         NBSEventTraceEngine.onClickEventExit();
    }

}
