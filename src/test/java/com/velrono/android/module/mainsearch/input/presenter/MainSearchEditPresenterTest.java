package com.velrono.android.module.mainsearch.input.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Typing shows the associations, the first one with its tag chips. */
@RunWith(BackendTestRunner.class)
public class MainSearchEditPresenterTest {

    @Test
    public void typingShowsAssociationsWithChipsOnTheFirstRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSearchInputActivity activity = Robolectric.buildActivity(MainSearchInputActivity.class,
                MainSearchInputActivity.makeIntent(app, "1", null)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Lumo");
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.fragment_home_search_edit_list_view);
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals("Lumo", ((SearchResultBean) list.getAdapter().getItem(0)).getContent());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_main_search_pre_edit_suggest_container).getVisibility());
        TextView chip = (TextView) row.findViewById(R.id.item_main_search_pre_edit_suggest1);
        assertTrue(chip.getText().length() > 0);

        // Emptying the box clears the associations.
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tappingAShortenedChipSearchesItsWholeWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSearchInputActivity activity = Robolectric.buildActivity(MainSearchInputActivity.class,
                MainSearchInputActivity.makeIntent(app, "1", null)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Crunchy");
        ListView list = (ListView) activity.findViewById(R.id.fragment_home_search_edit_list_view);
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getAdapter().getView(0, null, list);
        TextView chip = (TextView) row.findViewById(R.id.item_main_search_pre_edit_suggest1);
        assertEquals("Sn...", chip.getText().toString()); // the category "Snacks", shortened
        chip.performClick();
        assertEquals("Crunchy Co Snacks", VelronoPerference.getSearchHistory(app).get(0).getContent());
    }
}
