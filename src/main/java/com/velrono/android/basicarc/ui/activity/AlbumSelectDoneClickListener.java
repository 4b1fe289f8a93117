/*
 * Finishes AlbumSelectActivity with RESULT_OK and the selected paths under "result" when at least
 * one photo is chosen. With none selected, it stays open and shows a toast.
 */
package com.velrono.android.basicarc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AlbumSelectDoneClickListener implements View.OnClickListener {

    final AlbumSelectActivity activity;

    AlbumSelectDoneClickListener(AlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.mSelectedPhotos.size() > 0) {
            Intent intent = new Intent();
            // Passes the activity's own selection list as the result extra.
            intent.putStringArrayListExtra("result", activity.mSelectedPhotos);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            VelronoToast.makeText(activity, activity.getString(R.string.select_one_toast), Toast.LENGTH_SHORT).show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
