package com.velrono.android.base.general.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.application.BackgroundService;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.ui.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * When the app's last screen stops, the app goes to the background (broadcast, foreground
 * flag cleared); when a screen starts again it is back in the foreground (broadcast).
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class AppStatusTest {

    @Test
    public void stopAndRestartSendBackgroundAndForeground() {
        final List<String> heard = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(Const.BACK_TO_BACKGROUND);
        filter.addAction(Const.BACK_TO_FOREGROUND);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        ShadowLooper.idleMainLooper();
        heard.clear();

        about.pause().stop();
        ShadowLooper.idleMainLooper();
        assertFalse(BackgroundService.mBeForGround);
        assertFalse(heard.isEmpty());
        assertFalse(heard.contains(Const.BACK_TO_FOREGROUND));
        about.restart().start();
        ShadowLooper.idleMainLooper();

        assertEquals(Const.BACK_TO_BACKGROUND, heard.get(0));
        assertEquals(Const.BACK_TO_FOREGROUND, heard.get(heard.size() - 1));
    }
}
