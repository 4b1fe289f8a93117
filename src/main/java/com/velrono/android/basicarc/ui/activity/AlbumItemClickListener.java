/*
 * Opens AlbumSelectActivity for the tapped album, passing its cover URL, name, count and the
 * selection limit, and waits for its result under request code 1.
 */
package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.android.basicarc.util.media.AlbumBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;
    final int max;

    AlbumItemClickListener(AlbumActivity activity, int max) {
        this.activity = activity;
        this.max = max;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The enter and exit trace calls bracket the handler body; the exit call is skipped if the
        // body throws.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The position indexes activity.albums directly, so the list must be in the same order the
        // adapter shows.
        AlbumBean item = (AlbumBean) activity.albums.get(i);
        String copy_url = item.mCoverUrl;
        String name = item.mName;
        String num = item.mNum;
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra("cover_url", copy_url);
        intent.putExtra("name", name);
        intent.putExtra("number", num);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onItemClickExit();
    }
}
