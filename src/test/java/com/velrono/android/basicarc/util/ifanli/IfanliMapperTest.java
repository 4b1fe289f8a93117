package com.velrono.android.basicarc.util.ifanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.asynctask.GetMappingRulesTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mapping rules fetched from the backend turn a native link into the web page the
 * rule names, and the router opens that page; "nomapping=1" keeps the link as it is.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class IfanliMapperTest {

    private static final String HELP = "ifanliniu://m.velrono.com/app/show/native?name=help";

    @Test
    public void fetchedRulesMapNativeLinkToItsWebPage() throws Exception {
        VelronoApplication.ifanliMappings = null;
        new GetMappingRulesTask(RuntimeEnvironment.getApplication()).execute2();
        long end = System.nanoTime() + 10_000_000_000L;
        while (VelronoApplication.ifanliMappings == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(VelronoApplication.ifanliMappings);

        assertEquals("ifanliniu://m.velrono.com/app/show/web?url=http%3A%2F%2Fm.mall.example%2Fapp%2Fhelp&nn=help&nologin=1",
                new IfanliMapper(HELP).mapping());
        assertEquals(HELP + "&nomapping=1", new IfanliMapper(HELP + "&nomapping=1").mapping());

        new com.velrono.android.basicarc.manager.LaunchManager(RuntimeEnvironment.getApplication()).updateDataResource();
        while (VelronoApplication.configResource.getGeneral().velronoInternalRules.isEmpty() && System.nanoTime() < end + 5_000_000_000L) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        VelronoApplication.mainFlag = true;
        AboutActivity from = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Utils.openVelronoScheme(from, HELP);
        assertEquals("http://m.mall.example/app/help",
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult().intent.getStringExtra("url"));
    }
}
