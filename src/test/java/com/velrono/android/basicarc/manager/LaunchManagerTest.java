package com.velrono.android.basicarc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A cold launch gets a device id, fetches the quick entries and the home ad from the
 * backend, announces both and lets the splash go.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class LaunchManagerTest {

    @Test
    public void coldLaunchLoadsEntriesAndHomeAd() {
        final Set<String> heard = new HashSet<String>();
        IntentFilter filter = new IntentFilter(Const.ACTION_UPDATE_ENTRY);
        filter.addAction(Const.ACTION_UPDATE_AD);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        VelronoApplication.loadCertFinish = false;
        VelronoApplication.entryGroup.clear();

        new LaunchManager(RuntimeEnvironment.getApplication()).launch(0);
        long end = System.nanoTime() + 15_000_000_000L;
        while (heard.size() < 2 && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("heard " + heard, heard.size() == 2);
        assertTrue(VelronoApplication.loadCertFinish);
        assertFalse(VelronoApplication.entryGroup.isEmpty());
        assertNotNull(VelronoApplication.panoAdStruct);
        assertFalse(VelronoApiHelper.getInstance().getDeviceId().isEmpty());
    }

    @Test
    public void launchAfterAnUpgradeRecordsTheNewVersion() {
        Context app = RuntimeEnvironment.getApplication();
        VelronoConfig.APP_VERSION_CODE = "3.10.0.0";
        VelronoPerference.saveDeviceVersion(app, "3.9.0.0");

        new LaunchManager(app).launch(0);
        long end = System.nanoTime() + 15_000_000_000L;
        while (!"3.10.0.0".equals(VelronoPerference.getDeviceVersion(app)) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("3.10.0.0", VelronoPerference.getDeviceVersion(app));
    }
}
