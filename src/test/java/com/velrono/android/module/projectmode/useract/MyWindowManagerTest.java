package com.velrono.android.module.projectmode.useract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ActionLog;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The project mode's service opens the floating action-log window, which lists the
 * actions logged while it shows, newest first; stopping the service closes it.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class MyWindowManagerTest {

    @Test
    public void windowShowsLoggedActionsUntilClosed() {
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class,
                new Intent(RuntimeEnvironment.getApplication(), FloatWindowService.class)).create().startCommand(0, 1);
        assertTrue(MyWindowManager.isWindowShowing());

        UserActLogCenter.onEvent(RuntimeEnvironment.getApplication(), "first");
        UserActLogCenter.onEvent(RuntimeEnvironment.getApplication(), "second");
        ShadowLooper.idleMainLooper();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof UserActFloatView) {
                window = v;
            }
        }
        ListView list = (ListView) window.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("second", ((ActionLog) list.getAdapter().getItem(0)).getName());

        service.destroy();
        assertFalse(MyWindowManager.isWindowShowing());
    }
}
