package com.velrono.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * An uncaught exception is written to crash.txt with the device info and the crash
 * message is shown; the link /app/rpterror then uploads that file (dispatch type 3 is open on the
 * backend) and removes it, also when external storage is not mounted.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class CrashExceptionTest {

    @Test
    public void crashIsRecordedShownAndUploadedThroughRptError() throws Exception {
        // One handler per process: drop what earlier test apps chained so nothing is passed on.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashException.getInstance().init(RuntimeEnvironment.getApplication());

        CrashException.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File crash = new File(Utils.getSDPath() + VelronoConfig.VELRONO_CACHE_DIR + "crash.txt");
        assertTrue(crash.exists());
        String text = new String(Files.readAllBytes(crash.toPath()), "UTF-8");
        assertTrue(text.startsWith("Devid:"));
        assertTrue(text.contains("IllegalStateException: boom"));
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_msg), ShadowToast.getTextOfLatestToast());

        uploadThroughRptError(crash);
    }

    @Test
    public void crashFileIsUploadedWithoutExternalStorage() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CrashException.getInstance().init(RuntimeEnvironment.getApplication());

        CrashException.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        uploadThroughRptError(new File(Utils.getSDPath() + VelronoConfig.VELRONO_CACHE_DIR + "crash.txt"));
    }

    /** Asks /app/rpterror to upload the crash file and waits until the upload, accepted, removed it. */
    private static void uploadThroughRptError(File crash) throws Exception {
        assertTrue(crash.exists());
        assertTrue(Utils.openVelronoScheme(RuntimeEnvironment.getApplication(), "ifanliniu://m.mall.example/app/rpterror"));
        long end = System.nanoTime() + 10_000_000_000L;
        while (crash.exists() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse("crash.txt was not uploaded", crash.exists());
    }
}
