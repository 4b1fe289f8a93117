package com.velrono.android.module.h5offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.browsercore.CompactWebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job W11: a page resource listed in the offline H5 bundle is answered from the stored HTTP
 * response (UrlString matching, HttpResponse parsing) whatever its query; other URLs, and a
 * bundle of another version, are not.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class H5BundleManagerTest {

    @Test
    public void bundledResourceIsServedFromDisk() throws Exception {
        File dir = new File(ScriptFiles.getDirPath("offline_cache"));
        write(new File(dir, "index.json"),
                "{\"version\":\"3\",\"files\":{\"HTTP://m.shop.example/static/app.js\":\"app.res\"}}");
        write(new File(dir, "app.res"), "HTTP/1.1 200 OK\r\n"
                + "Content-Type: application/javascript; charset=utf-8\r\n\r\nvar a=1;");

        H5BundleManager manager = H5BundleManager.getInstance();
        assertTrue(manager.re_init("3"));
        assertEquals("3", manager.getCurVersion());

        CompactWebResourceResponse response = manager.getResponse("http://m.shop.example/static/app.js?v=9");
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("utf-8", response.getEncoding());
        assertEquals("var a=1;", read(response.getData()));

        assertNull(manager.getResponse("http://m.shop.example/static/other.js"));

        manager.setOfflineCacheEnable(false);
        assertNull(manager.getResponse("http://m.shop.example/static/app.js"));

        assertFalse(manager.re_init("4"));
        assertNull(manager.getResponse("http://m.shop.example/static/app.js"));
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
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
