package com.velrono.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrono.android.base.application.BaseApplication;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.main.activity.PanoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's Application runs its init chain: instance and screen size are set, the
 * Normal overrides and the activity lookup are in place, and initAsync loads the local resource
 * config (asset resource.json) and marks the app ready.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationInitialisesAndBecomesReady() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NormalVelronoApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance);
        assertTrue(BaseApplication.SCREEN_WIDTH > 0 && BaseApplication.SCREEN_HEIGHT > 0);
        assertTrue(BaseApplication.SCREEN_DENSITY > 0);
        assertEquals("ifanliniu", VelronoConfig.VELRONO_SCHEME);
        assertEquals(PanoMainActivity.class, VelronoApplication.mIGetActivityClass.getMainTabActivity());
        assertNotNull(((VelronoApplication) BaseApplication.instance).mBackgroundService);

        long end = System.nanoTime() + 10_000_000_000L;
        while (!VelronoApplication.isAppReady && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertTrue("app never became ready", VelronoApplication.isAppReady);
        assertNotNull(VelronoApplication.configResource.getGeneral());
    }
}
