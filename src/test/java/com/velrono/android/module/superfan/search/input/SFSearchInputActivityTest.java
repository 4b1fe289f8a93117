package com.velrono.android.module.superfan.search.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.search.input.ui.bean.PreviewUIItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "sfsearch" link without a keyword opens the superfan search input: history and the
 * backend's hot words show, clearing (after the confirm) drops the history, and typing shows the
 * backend's suggestions.
 */
@RunWith(BackendTestRunner.class)
public class SFSearchInputActivityTest {

    @Test
    public void historyHotWordsClearAndSuggestions() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoLocalEngine.getInstance(from).addSfSearchWordToDb("Lumo");
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=sfsearch"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SFSearchInputActivity.class.getName(), intent.getComponent().getClassName());
        SFSearchInputActivity activity = Robolectric.buildActivity(SFSearchInputActivity.class, intent).setup().get();

        ListView preview = (ListView) activity.findViewById(R.id.fragment_sfsearch_list_view);
        waitFor(preview, 2);
        assertEquals(PreviewUIItem.TYPE_HISTORY, ((PreviewUIItem) preview.getAdapter().getItem(0)).getType());
        assertEquals("Lumo", ((PreviewUIItem) preview.getAdapter().getItem(0)).getTagList().get(0).text);

        preview.getAdapter().getView(0, null, preview).findViewById(R.id.search_input_item_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals(1, preview.getAdapter().getCount());
        assertTrue(VelronoLocalEngine.getInstance(from).getSfSearchHistory().isEmpty());

        ((EditText) activity.findViewById(R.id.sf_search_input)).setText("Lu");
        ListView suggestions = (ListView) activity.findViewById(R.id.sf_search_association_list);
        waitFor(suggestions, 1);
        assertTrue(String.valueOf(suggestions.getAdapter().getItem(0)).toLowerCase().contains("lu"));
    }

    private static void waitFor(ListView list, int count) throws Exception {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(list.getAdapter().getCount() >= count);
    }
}
