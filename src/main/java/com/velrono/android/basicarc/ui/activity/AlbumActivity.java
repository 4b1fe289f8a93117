package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.media.AlbumBean;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the photo albums of the device (one row per folder, with its photo count); a tapped album
 * opens AlbumSelectActivity (AlbumItemClickListener), whose picked paths ("result") are passed
 * back to the caller.
 */
public class AlbumActivity extends BaseSherlockSubActivity {

    final List<AlbumBean> albums = new ArrayList<AlbumBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_album);
        updateTitleText(getString(R.string.uibase_title_album));
        loadAlbums();
        List<String> rows = new ArrayList<String>();
        for (AlbumBean album : albums) {
            rows.add(album.mName + " (" + album.mNum + ")");
        }
        ListView listView = (ListView) findViewById(R.id.album_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AlbumItemClickListener(this, getIntent().getIntExtra("max", 9)));
    }

    private void loadAlbums() {
        Map<String, List<String>> buckets = new LinkedHashMap<String, List<String>>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(1);
                if (!buckets.containsKey(bucket)) {
                    buckets.put(bucket, new ArrayList<String>());
                }
                buckets.get(bucket).add(cursor.getString(0));
            }
            cursor.close();
        }
        for (Map.Entry<String, List<String>> entry : buckets.entrySet()) {
            AlbumBean album = new AlbumBean();
            album.mName = entry.getKey();
            album.mCoverUrl = entry.getValue().get(0);
            album.mNum = String.valueOf(entry.getValue().size());
            albums.add(album);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
