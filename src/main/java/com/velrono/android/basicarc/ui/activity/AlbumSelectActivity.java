package com.velrono.android.basicarc.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max" photos of one album ("name"): the grid (AlbumSelectActivity$2) toggles
 * photos in and out of mSelectedPhotos; done (AlbumSelectDoneClickListener) returns them.
 */
public class AlbumSelectActivity extends BaseSherlockSubActivity {

    final ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    final List<String> mPhotos = new ArrayList<String>();
    int max;
    private AlbumSelectActivity$2 mAdapter;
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
        mAdapter = new AlbumSelectActivity$2(this);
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
}
