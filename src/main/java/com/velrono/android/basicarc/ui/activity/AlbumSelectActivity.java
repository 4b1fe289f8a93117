package com.velrono.android.basicarc.ui.activity;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max" photos of one album ("name"): the grid (PhotoGridAdapter) toggles
 * photos in and out of mSelectedPhotos; done (AlbumSelectDoneClickListener) returns them.
 */
public class AlbumSelectActivity extends BaseSherlockSubActivity {

    final ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    final List<String> mPhotos = new ArrayList<String>();
    int max;
    private PhotoGridAdapter mAdapter;
    private Button mDoneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_album_select);
        String name = getIntent().getStringExtra("name");
        max = getIntent().getIntExtra("max", 9);
        updateTitleText(name);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{name == null ? "" : name}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
        mAdapter = new PhotoGridAdapter(this);
        ((GridView) findViewById(R.id.album_select_grid)).setAdapter(mAdapter);
        mDoneBtn = (Button) findViewById(R.id.album_select_done);
        mDoneBtn.setOnClickListener(new AlbumSelectDoneClickListener(this));
        updateDone();
    }

    void addPath(String path) {
        if (!mSelectedPhotos.contains(path)) {
            mSelectedPhotos.add(path);
        }
        updateDone();
    }

    void removePath(String path) {
        mSelectedPhotos.remove(path);
        updateDone();
    }

    private void updateDone() {
        mDoneBtn.setText(getString(R.string.uibase_album_done, mSelectedPhotos.size(), max));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The photo grid of AlbumSelectActivity: a thumbnail and a toggle per photo. Checking adds the
     * photo (up to max); unchecking a picked photo removes it (RemovePathClickListener).
     */
    static class PhotoGridAdapter extends BaseAdapter {

        final AlbumSelectActivity activity;

        PhotoGridAdapter(AlbumSelectActivity activity) {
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
                            VelronoToast.makeText(activity, activity.getString(R.string.uibase_album_max, activity.max), Toast.LENGTH_SHORT).show();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return convertView;
        }
    }
}
