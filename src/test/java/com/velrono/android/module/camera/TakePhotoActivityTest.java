package com.velrono.android.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

/**
 * A page's upPic bridge call opens the photo screen; the camera opens and previews, the
 * shutter takes a picture, confirm uploads it to the page's API, and the page's callback gets the
 * uploaded image and its user data.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = TakePhotoActivityTest.DeviceCamera.class)
public class TakePhotoActivityTest {

    /** Robolectric's camera, handing a real JPEG to the opener's looper as a device does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            final byte[] data = out.toByteArray();
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(data, null));
        }
    }

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void pagePhotoIsTakenUploadedAndHandedBack() throws Exception {
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        send(page, "{\"action\":\"register\",\"data\":{\"modules\":[\"upPic\"]}}");
        send(page, "{\"action\":\"upPic\",\"cb\":\"onPic\",\"data\":{\"title\":\"Receipt\",\"tip\":\"Hold still\","
                + "\"api\":\"http://m.api.mall.example/app/v1/upimage.htm?ud=u7\",\"cmp_quality\":80,\"cmp_width\":320}}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), asked.intent.getComponent().getClassName());

        ActivityController<TakePhotoActivity> controller =
                Robolectric.buildActivity(TakePhotoActivity.class, asked.intent).setup();
        TakePhotoActivity photo = controller.get();
        assertEquals("Receipt", ((android.widget.TextView) photo.findViewById(R.id.title)).getText().toString());
        // As on a device, the preview surface is created once the window shows.
        SurfaceView surface = photo.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
        }
        View placeholder = photo.findViewById(R.id.preview_placeholder);
        assertTrue(TestPages.await(() -> placeholder.getVisibility() == View.GONE, 15000));

        photo.findViewById(R.id.shutter_button).performClick();
        View confirm = photo.findViewById(R.id.confirm_button);
        assertTrue(TestPages.await(() -> confirm.getVisibility() == View.VISIBLE, 15000));
        confirm.performClick();
        assertTrue(TestPages.await(photo::isFinishing, 15000));

        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        Intent result = shadowOf(photo).getResultIntent();
        assertEquals("u7", result.getStringExtra(TakePhotoActivity.EXTRA_USER_DATA));
        assertNotNull(result.getStringExtra(TakePhotoActivity.EXTRA_IMAGE_URL));
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, result);
        String js = TestPages.lastJs(page);
        assertTrue(js, js.contains("onPic(") && js.contains("\"ud\":\"u7\"")
                && js.contains(result.getStringExtra(TakePhotoActivity.EXTRA_IMAGE_URL).replace("/", "\\/")));
    }

    private static void send(BrowserThridActivity page, String call) throws Exception {
        WebView view = TestPages.webView(page);
        Object bridge = shadowOf(view).getJavascriptInterface("FLJSBridgeHandler");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, call);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
