package com.velrono.android.module.mainsearch.input.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The pre-search page shows the history and the hot words, and clears the history. */
@RunWith(BackendTestRunner.class)
public class MainSearchPrePresenterTest {

    private static int indexOf(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            SearchResultBean bean = (SearchResultBean) adapter.getItem(i);
            if (bean != null && content.equals(bean.getContent())) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfHotWords(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            SearchResultBean bean = (SearchResultBean) adapter.getItem(i);
            if (bean != null && bean.getHotwords() != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void historyAndHotWordsAreShownAndTheClearRowDeletesTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VelronoPerference.appendSearchHistory(app, "宝贝", "linen dress");
        MainSearchInputActivity activity = Robolectric.buildActivity(MainSearchInputActivity.class,
                MainSearchInputActivity.makeIntent(app, "1", null)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.fragment_main_search_pre_list_view);

        long end = System.currentTimeMillis() + 20000;
        while (indexOfHotWords(list) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int hotWords = indexOfHotWords(list);
        assertTrue(hotWords >= 0);
        List<String> words = ((SearchResultBean) list.getAdapter().getItem(hotWords)).getHotwords();
        assertTrue(words.contains("dress"));
        int history = indexOf(list, "linen dress");
        int clear = indexOf(list, activity.getString(R.string.clear_history_search));
        assertTrue(history > hotWords);
        assertTrue(clear > history);

        list.getAdapter().getView(clear, null, list).performClick();

        assertEquals(-1, indexOf(list, "linen dress"));
        assertEquals(-1, indexOf(list, activity.getString(R.string.clear_history_search)));
        List<SearchResultBean> stored = VelronoPerference.getSearchHistory(app);
        assertTrue(stored == null || stored.isEmpty());
    }
}
