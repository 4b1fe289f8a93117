package com.velrono.android.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrono.android.basicarc.ui.activity.task.FLAsyncTask;
import com.velrono.android.module.asynctask.DysTask;
import com.velrono.android.module.dynamic.jsbridge.JsBridgeLoader;
import com.velrono.android.module.h5offline.H5BundleManager;
import com.velrono.android.module.scripts.FixScript;
import com.velrono.android.module.scripts.JsBridgeScript;
import com.velrono.android.module.scripts.ScriptConfig;
import com.velrono.android.module.scripts.StoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/**
 * The dynamic config fetched by the launch's DysTask hands its patch, JS SDK, H5 bundle and
 * story scripts to UpdateManager2, which downloads each from the backend, checks its MD5 and
 * installs it (the patch up to the ready broadcast, the zips unpacked where JsBridgeLoader,
 * H5BundleManager and StoryManager find them); a script that fails the check is removed again.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class ScriptUpdateTest {

    @Test
    public void scriptsFromTheConfigAreDownloadedCheckedAndInstalled() throws Exception {
        waitUpdateEnd();
        // Other work holds the serial executor: the H5 bundle, downloaded apart, ends first, and
        // the update still runs while the other scripts wait.
        CountDownLatch busy = new CountDownLatch(1);
        FLAsyncTask.FL_SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        new DysTask(RuntimeEnvironment.getApplication()).execute2();
        long end = System.nanoTime() + 10_000_000_000L;
        while (H5BundleManager.getInstance().getCurVersion() == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread.sleep(500);
        boolean updating = UpdateManager2.updating;
        busy.countDown();
        assertTrue("update ended with scripts waiting", updating);
        end = System.nanoTime() + 10_000_000_000L;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while ((UpdateManager2.updating || StoryManager.getStoryPath("s1") == null
                || !new File(StoryManager.getStoryPath("s1"), "story.lua").exists()
                || H5BundleManager.getInstance().getCurVersion() == null) && System.nanoTime() < end);
        String dir = StoryManager.getStoryPath("s1");
        assertNotNull("story s1 was not installed", dir);
        assertEquals("print('story s1')", new String(Files.readAllBytes(new File(dir, "story.lua").toPath()), "UTF-8"));
        assertEquals("1", H5BundleManager.getInstance().getCurVersion());

        FixScript fix = (FixScript) ScriptFiles.readObject(ScriptFiles.getScriptInfoPath("fix"));
        assertEquals("3.5.0.0@1", fix.getVersion());
        assertTrue(ScriptFiles.matchesContent(fix.getMd5(), ScriptFiles.getFilePath("fix", fix.getFileName())));
        Intent ready = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> DynamicActions.RECEIVER_ACTION.equals(i.getAction())).findFirst().get();
        assertEquals(ScriptFiles.getFilePath("fix", "dynamic.jar"),
                ready.getBundleExtra(DynamicActions.EXTRA_SCRIPT).getString("path"));

        for (String name : new String[] {"customizeNavbar", "upPic"}) {
            String module = JsBridgeLoader.getInstance().getModulePath(name);
            assertTrue(module, module.startsWith(ScriptFiles.getDirPath(JsBridgeScript.BUNDLE_KEY)));
            assertTrue(new String(Files.readAllBytes(new File(module).toPath()), "UTF-8").contains("FLJSBridge." + name));
        }
    }

    @Test
    public void storyFailingTheDigestIsRemoved() throws Exception {
        waitUpdateEnd();
        ScriptConfig config = new ScriptConfig("{\"story\":[{\"sid\":\"s1\",\"v\":\"1\",\"md5\":\"0123456789abcdef0123456789abcdef\","
                + "\"link\":\"http://m.api.shop.example/dys/story/s1.zip\"}]}");
        UpdateManager2.getInstance().startUpdate(config);
        waitUpdateEnd();
        StoryList.Story story = config.getStoryList().getStory("s1");
        assertNull(StoryManager.getStoryPath("s1"));
        assertFalse(new File(ScriptFiles.getDirPath(story.getDirKey()), story.getFileName()).exists());
    }

    private static void waitUpdateEnd() throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (UpdateManager2.updating && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertFalse("update still running", UpdateManager2.updating);
    }
}
