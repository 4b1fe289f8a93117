/*
 * Handles a click by asking the detail activity's fragment to share the brand and then logging a
 * share event with the brand id from the launching intent, all between the trace engine's enter
 * and exit calls.
 */
package com.velrono.android.module.superfan.activity;

import android.view.View;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
/*package*/ class ShareBrandClickListener implements View.OnClickListener {
    final SuperfanBrandDetailActivity activity;

    ShareBrandClickListener(SuperfanBrandDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // When the fragment field is null the share step is skipped, but the event below is still
        // logged.
        if (activity.mSuperfanFragment != null)
            activity.mSuperfanFragment.shareBrand();

        Map<String, String> eventParams = new HashMap<>();
        // If the intent has no "bid" extra, the default -1 is used, so the logged value is the
        // string "-1".
        eventParams.put("bid", "" + activity.getIntent().getLongExtra("bid", -1));
        UserActLogCenter.onEvent(activity.mShareButton.getContext(), "sf_brand_bdshare", eventParams);
        NBSEventTraceEngine.onClickEventExit();
    }
}
