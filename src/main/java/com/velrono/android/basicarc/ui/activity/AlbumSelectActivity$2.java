package com.velrono.android.basicarc.ui.activity;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The photo grid of AlbumSelectActivity: a thumbnail and a toggle per photo. Checking adds the
 * photo (up to max); unchecking a picked photo removes it (RemovePathClickListener).
 */
class AlbumSelectActivity$2 extends BaseAdapter {

    final AlbumSelectActivity activity;

    AlbumSelectActivity$2(AlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mPhotos.size();
    }

    @Override
    public String getItem(int position) {
        return activity.mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_photo, parent, false);
        }
        final String path = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        ((ImageView) convertView.findViewById(R.id.album_photo_img)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.album_photo_toggle);
        boolean selected = activity.mSelectedPhotos.contains(path);
        toggle.setChecked(selected);
        if (selected) {
            toggle.setOnClickListener(new RemovePathClickListener(this, toggle, path));
        } else {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (activity.mSelectedPhotos.size() < activity.max) {
                        activity.addPath(path);
                    } else {
                        toggle.setChecked(false);
                        VelronoToast.makeText(activity, activity.getString(R.string.uibase_album_max, activity.max), 0).show();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }
}
