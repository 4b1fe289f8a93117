package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that host the first commit's click listeners. No part of the app starts
 * these screens (they are only declared in the manifest), so each is started by its plain intent,
 * as a caller's startActivityForResult would.
 */
@RunWith(BackendTestRunner.class)
public class ListenerScreensTest {

    @Test
    public void cameraShutterReturnsTheSavedPhoto() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        activity.findViewById(R.id.camera_shutter).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("result")).isFile());
    }

    @Test
    public void bindReturnsOnlyAValidPhone() {
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.uibase_phone_input);

        phone.setText("12345");
        activity.findViewById(R.id.uibase_phone_button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.retrieve_pwd_phone_input_error), ShadowToast.getTextOfLatestToast());

        phone.setText(" 13912345678 ");
        activity.findViewById(R.id.uibase_phone_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13912345678", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    /** The suggestion row's arrow (SuggestionItemAdapter) hands its bank to fillKwd. */
    @Test
    public void suggestionArrowReturnsItsBank() {
        CashBankActivity activity = Robolectric.buildActivity(CashBankActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cash_bank_list);

        list.getAdapter().getView(1, null, list).findViewById(R.id.arrow).performClick();
        assertEquals("China Construction Bank", ((EditText) activity.findViewById(R.id.cash_bank_kwd)).getText().toString());
        assertEquals("China Construction Bank", shadowOf(activity).getResultIntent().getStringExtra("bank"));
    }

    /** A tapped album opens its photos; the photos picked there come back through the album list. */
    @Test
    public void albumPickComesBackToTheCaller() {
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("max", 2))
                .setup().get();
        ListView list = albums.findViewById(R.id.album_list);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Screenshots", open.getStringExtra("name"));
        assertEquals(2, open.getIntExtra("max", 0));

        AlbumSelectActivity select = Robolectric.buildActivity(AlbumSelectActivity.class, open).setup().get();
        GridView grid = select.findViewById(R.id.album_select_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_photo_toggle).performClick();
        select.findViewById(R.id.album_select_done).performClick();
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(albums).receiveResult(open, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        ArrayList<String> paths = shadowOf(albums).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, paths.size());
        assertEquals("/sdcard/Pictures/Screenshots/s1.png", paths.get(0));
    }

    /** The photo grid keeps to max, a picked photo's toggle removes it, and done needs a photo. */
    @Test
    public void albumSelectKeepsToMaxAndRemoves() {
        AlbumSelectActivity select = Robolectric.buildActivity(AlbumSelectActivity.class,
                new Intent().putExtra("name", "Camera").putExtra("max", 1)).setup().get();
        GridView grid = select.findViewById(R.id.album_select_grid);
        View first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_photo_toggle);

        first.performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.album_photo_toggle).performClick();
        assertEquals(select.getString(R.string.uibase_album_max, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, select.mSelectedPhotos.size());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_photo_toggle).performClick();
        assertTrue(select.mSelectedPhotos.isEmpty());
        select.findViewById(R.id.album_select_done).performClick();
        assertFalse(select.isFinishing());
        assertEquals(select.getString(R.string.select_one_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingPhoneStep1SendsTheCodeAndReturnsThePhone() throws Exception {
        BindingPhoneStep1Activity activity = Robolectric.buildActivity(BindingPhoneStep1Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.uibase_phone_input)).setText("13912345678");

        activity.findViewById(R.id.uibase_phone_button).performClick();
        assertTrue(TestPages.await(activity::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        assertEquals("13912345678", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Before
    public void devicePhotos() {
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: two photos in "Camera", one in "Screenshots", newest first. */
    public static class Photos extends ContentProvider {
        private static final String[][] PHOTOS = {{"/sdcard/DCIM/Camera/c2.jpg", "Camera"},
                {"/sdcard/Pictures/Screenshots/s1.png", "Screenshots"}, {"/sdcard/DCIM/Camera/c1.jpg", "Camera"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] photo : PHOTOS) {
                if (args == null || args[0].equals(photo[1])) {
                    cursor.addRow(projection.length == 1 ? new Object[]{photo[0]} : photo);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
