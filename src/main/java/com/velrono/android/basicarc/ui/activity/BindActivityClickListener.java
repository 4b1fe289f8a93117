/*
 * Forwards any click to the bound activity's onBindClick, wrapped in the trace engine's enter and
 * exit calls.
 */
package com.velrono.android.basicarc.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindActivityClickListener implements View.OnClickListener {

    final BindActivity activity;

    BindActivityClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
         // Enter and exit bracket the handler so the trace engine can pair them around the
         // forwarded call.
         NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.onBindClick();
         NBSEventTraceEngine.onClickEventExit();
    }

}
