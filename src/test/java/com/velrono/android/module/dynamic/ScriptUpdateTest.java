package com.velrono.android.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velrono.android.base.application.BaseApplication;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.module.scripts.ScriptConfig;
import com.velrono.android.module.scripts.StoryList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Job S8: a story script handed in by the configuration is downloaded, checked against its MD5
 * and unzipped by the ready task, after which StoryManager finds it; a script that fails the check
 * is removed again. The zip is served by a small loopback server of the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = BaseApplication.class)
public class ScriptUpdateTest {

    private static final String SCRIPT = "print('story s1')";

    private HttpServer mServer;
    private byte[] mZip;

    @Before
    public void serveZip() throws Exception {
        System.clearProperty(NetworkUtils.BACKEND_PROPERTY);
        mZip = zipOf("story.lua", SCRIPT);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/story/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, mZip.length);
                OutputStream out = exchange.getResponseBody();
                out.write(mZip);
                out.close();
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void storyIsDownloadedCheckedAndUnzipped() throws Exception {
        StoryList.Story story = runUpdate(md5Hex(mZip));

        String dir = StoryManager.getStoryPath("s1");
        assertEquals(ScriptFiles.getDirPath(story.getDirKey()), dir);
        assertEquals(SCRIPT, new String(Files.readAllBytes(new File(dir, "story.lua").toPath()), "UTF-8"));
        assertFalse(new File(dir, story.getFileName()).exists());
    }

    @Test
    public void storyFailingTheDigestIsRemoved() throws Exception {
        StoryList.Story story = runUpdate("0123456789abcdef0123456789abcdef");

        assertNull(StoryManager.getStoryPath("s1"));
        assertFalse(new File(ScriptFiles.getDirPath(story.getDirKey()), story.getFileName()).exists());
    }

    private StoryList.Story runUpdate(String md5) throws Exception {
        String link = "http://localhost:" + mServer.getAddress().getPort() + "/story/s1.zip";
        ScriptConfig config = new ScriptConfig("{\"story\":[{\"sid\":\"s1\",\"link\":\"" + link
                + "\",\"md5\":\"" + md5 + "\",\"v\":\"1\"}]}");
        UpdateManager2.getInstance().startUpdate(config);
        long end = System.currentTimeMillis() + 10000;
        while (UpdateManager2.updating && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse("update still running", UpdateManager2.updating);
        return config.getStoryList().getStory("s1");
    }

    private static byte[] zipOf(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
