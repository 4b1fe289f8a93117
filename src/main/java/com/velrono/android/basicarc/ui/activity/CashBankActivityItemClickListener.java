/*
 * Handles a list item click by filling the activity's keyword from the clicked entry.
 */
package com.velrono.android.basicarc.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CashBankActivityItemClickListener implements AdapterView.OnItemClickListener {

    final CashBankActivity activity;

    CashBankActivityItemClickListener(CashBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes activity.list directly, so the adapter must show that list in the same
        // order; fillKwd receives the entry's name and its position.
        activity.fillKwd(activity.list.get(position).name, position);
         NBSEventTraceEngine.onItemClickExit();
    }

}
