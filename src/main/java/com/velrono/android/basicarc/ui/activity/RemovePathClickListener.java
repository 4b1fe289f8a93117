/*
 * Unchecks a photo's toggle and removes its path from the owning activity's selection, reaching
 * the activity through the adapter it was created with.
 */
package com.velrono.android.basicarc.ui.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RemovePathClickListener implements View.OnClickListener {
    final AlbumSelectActivity.PhotoGridAdapter outer;
    final ToggleButton toggleButton;
    final String path;

    RemovePathClickListener(AlbumSelectActivity.PhotoGridAdapter outer, ToggleButton toggleButton, String path) {
        this.outer = outer;
        this.toggleButton = toggleButton;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The toggle is unchecked before the path is removed, so the button state changes even if
        // removal does nothing.
        toggleButton.setChecked(false);
        outer.activity.removePath(path);
        NBSEventTraceEngine.onClickEventExit();
    }
}
