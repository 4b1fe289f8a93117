package com.velrono.android.basicarc.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.loader.LoaderUtil;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * An image of the server is fetched, decoded and shown in its view; a second request of
 * the same URL is served at once from memory, and a URL the server lacks reports an error.
 */
@RunWith(BackendTestRunner.class)
public class ImageUtilTest {

    private static final String URL = "http://static.example/img/p1001.png";

    @Test
    public void imageIsShownThenServedFromMemory() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageUtil.with(activity).displayImage(view, URL);
        assertTrue(TestPages.await(() -> view.getDrawable() instanceof BitmapDrawable, 15000));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > 0);

        List<Boolean> immediate = new ArrayList<Boolean>();
        List<ImageError> errors = new ArrayList<ImageError>();
        ImageListener listener = new ImageListener() {
            @Override
            public void onStart(ImageJob imageJob) {
            }

            @Override
            public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
                assertNotNull(imageData.getDrawable());
                immediate.add(isImmediateShow);
            }

            @Override
            public void onError(ImageError error, ImageJob imageJob) {
                errors.add(error);
            }
        };
        ImageUtil.with(activity).loadImage(URL, listener);
        assertTrue(TestPages.await(() -> immediate.size() == 1, 15000));
        assertEquals(Boolean.TRUE, immediate.get(0));

        ImageUtil.with(activity).loadImage("http://static.example/missing/none.png", listener);
        assertTrue(TestPages.await(() -> errors.size() == 1, 15000));
    }

    @Test
    public void anEmptyDownloadIsOfUnknownType() {
        assertEquals(LoaderUtil.Type.UNKNOW, LoaderUtil.getImageType(new byte[0]));
    }
}
