package com.velrono.android.module.mainsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultHelper;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** A submitted keyword opens the result page with the first page, and goes to history. */
@RunWith(BackendTestRunner.class)
public class MainSearchResultTaskTest {

    @Test
    public void submittedKeywordOpensTheResultPageAndIsStoredInHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSearchInputActivity activity = Robolectric.buildActivity(MainSearchInputActivity.class,
                MainSearchInputActivity.makeIntent(app, "1", null)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Lumo");
        activity.findViewById(R.id.tv_search).performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = null;
        long end = System.currentTimeMillis() + 20000;
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(17, started.requestCode);
        assertEquals(MainSearchResultActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Lumo", started.intent.getStringExtra(MainSearchResultActivity.EXTRA_KEYWORD));
        MainSearchResultBean firstPage = MainSearchResultHelper.remove(
                started.intent.getStringExtra(MainSearchResultActivity.EXTRA_RESULT_KEY));
        assertNotNull(firstPage);
        assertTrue(!firstPage.getProduct_list().isEmpty());
        for (MainSearchProductBean product : firstPage.getProduct_list()) {
            assertTrue(product.getTitle().contains("Lumo"));
        }

        boolean inHistory = false;
        List<SearchResultBean> history = VelronoPerference.getSearchHistory(app);
        for (SearchResultBean bean : history) {
            inHistory |= "Lumo".equals(bean.getContent());
        }
        assertTrue(inHistory);
    }
}
