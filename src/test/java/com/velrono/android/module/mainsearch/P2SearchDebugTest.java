package com.velrono.android.module.mainsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Temporary debug (p2search). */
@RunWith(BackendTestRunner.class)
public class P2SearchDebugTest {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        Application app = RuntimeEnvironment.getApplication();
        MainSearchInputActivity activity = Robolectric.buildActivity(MainSearchInputActivity.class,
                MainSearchInputActivity.makeIntent(app, "1", null)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Lumo");
        activity.findViewById(R.id.tv_search).performClick();
        for (int i = 0; i < 100; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("STARTED: " + shadowOf(activity).getNextStartedActivityForResult());
    }
}
