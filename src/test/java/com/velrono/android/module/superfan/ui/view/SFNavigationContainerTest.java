package com.velrono.android.module.superfan.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.activity.SuperFanActivity;
import com.velrono.android.module.superfan.search.input.SFSearchInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The superfan screen's search bar shows the hot words of the superfan resource; a tap
 * opens the superfan search input with the hot word on show as its hint.
 */
@RunWith(BackendTestRunner.class)
public class SFNavigationContainerTest {

    @Test
    public void searchBarShowsHotWordAndOpensSearchWithIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperFanActivity.class);
        intent.putExtra("selected_tab", "sflimit");
        SuperFanActivity sf = Robolectric.buildActivity(SuperFanActivity.class, intent).setup().get();
        TextView marquee = (TextView) sf.findViewById(R.id.search_marquee);
        for (int i = 0; i < 250 && marquee.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        String hotWord = marquee.getText().toString();
        assertTrue(hotWord.length() > 0);

        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            sf.findViewById(R.id.search_nav_content).performClick();
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent search = shadowOf(sf).getNextStartedActivity();
        assertEquals(SFSearchInputActivity.class.getName(), search.getComponent().getClassName());
        SFSearchInputActivity input = Robolectric.buildActivity(SFSearchInputActivity.class, search).setup().get();
        assertEquals(hotWord, ((EditText) input.findViewById(R.id.sf_search_input)).getHint().toString());
    }
}
