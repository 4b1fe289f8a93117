package com.velrono.android.basicarc.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrono.android.basicarc.ui.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Going to the background arms the policy and a screen getting focus disarms it; while
 * armed, four returns to the foreground within 12 s block the network for 3 s.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class DetectMultiAccessNetPolicyTest {

    @Test
    public void quickReturnsWhileInTheBackgroundBlockTheNetworkForThreeSeconds() {
        DetectMultiAccessNetPolicy policy = DetectMultiAccessNetPolicy.getInstance();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.windowFocusChanged(true);
        assertFalse(policy.getEnable());
        about.pause().stop();
        assertTrue(policy.getEnable());
        about.restart().start().resume().windowFocusChanged(true);
        assertFalse(policy.getEnable());

        policy.setEnable(true);
        for (int i = 0; i < 3; i++) {
            policy.monitorBackToForegroundEvent();
        }
        assertFalse(policy.multiAccessProblemHappen());
        policy.monitorBackToForegroundEvent();
        assertTrue(policy.multiAccessProblemHappen());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(policy.multiAccessProblemHappen());
    }
}
