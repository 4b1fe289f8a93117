package com.velrono.android.module.h5offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrono.android.module.asynctask.DysTask;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The H5 bundle that the launch's dynamic config names is downloaded and installed, and a
 * page resource listed in it is answered to an opened page from the stored HTTP response
 * (UrlString matching, HttpResponse parsing) whatever its query; other URLs, and a bundle of
 * another version, are not.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class H5BundleManagerTest {

    @Test
    public void bundledResourceIsServedFromDisk() throws Exception {
        H5BundleManager manager = H5BundleManager.getInstance();
        new DysTask(RuntimeEnvironment.getApplication()).execute2();
        assertTrue("bundle not installed", TestPages.await(() -> manager.getCurVersion() != null, 10000));
        assertEquals("1", manager.getCurVersion());

        WebView view = TestPages.webView(TestPages.open("/h5/sale.html"));
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(view, "http://m.shop.example/static/app.js?v=9");
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("utf-8", response.getEncoding());
        assertEquals("var bundled = 1;\n", read(response.getData()));

        assertNull(client.shouldInterceptRequest(view, "http://m.shop.example/static/other.js"));

        manager.setOfflineCacheEnable(false);
        assertNull(client.shouldInterceptRequest(view, "http://m.shop.example/static/app.js"));

        assertFalse(manager.re_init("4"));
        assertNull(manager.getResponse("http://m.shop.example/static/app.js"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
