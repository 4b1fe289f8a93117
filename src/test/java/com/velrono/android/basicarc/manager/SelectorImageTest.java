package com.velrono.android.basicarc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Tab and campaign icons: an icon's normal and selected pictures are downloaded and
 * shown as one selector; local pictures stand in for "_fanliniu" links and for failed downloads.
 */
@RunWith(BackendTestRunner.class)
public class SelectorImageTest {

    private static final String IMG = "http://img.shop.example/img/";

    @Test
    public void downloadedPicturesBecomeTheIconSelector() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        new SelectorImage(icon.getContext(), icon, IMG + "tab_home.png", IMG + "tab_home_on.png",
                R.drawable.logo_square, R.drawable.icon_back).display();

        StateListDrawable selector = await(icon);
        Bitmap normal = ((BitmapDrawable) stateOf(selector)).getBitmap();
        Bitmap selected = ((BitmapDrawable) stateOf(selector, android.R.attr.state_selected)).getBitmap();
        assertTrue(normal.getWidth() > 0);
        assertTrue(normal.getPixel(1, 1) != selected.getPixel(1, 1));
    }

    @Test
    public void localPicturesForFanliniuLinksAndFailedDownloads() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        new SelectorImage(icon.getContext(), icon, "local_fanliniu_home", IMG.replace("/img/", "/none/") + "on.png",
                R.drawable.logo_square, R.drawable.icon_back).display();

        StateListDrawable selector = await(icon);
        assertEquals(R.drawable.logo_square, shadowOf(stateOf(selector)).getCreatedFromResId());
        assertEquals(R.drawable.icon_back,
                shadowOf(stateOf(selector, android.R.attr.state_selected)).getCreatedFromResId());
    }

    private static StateListDrawable await(ImageView icon) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!(icon.getDrawable() instanceof StateListDrawable) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(icon.getDrawable());
        return (StateListDrawable) icon.getDrawable();
    }

    private static Drawable stateOf(StateListDrawable selector, int... state) {
        selector.setState(state);
        return selector.getCurrent();
    }
}
