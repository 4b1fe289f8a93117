package com.velrono.android.module.mainsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultAdapter;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured sources are the result screen's tabs, each with its own sort tags; a
 * sort tag sorts the list and another tab searches the keyword in its own shop.
 */
@RunWith(BackendTestRunner.class)
public class MainSearchCategoryModelTest {

    /** The titles of the visible fragment's products, once there are {@code count} of them. */
    private static List<String> awaitTitles(View root, int count) throws Exception {
        List<String> titles = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            titles.clear();
            RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
            for (Object item : ((MainSearchResultAdapter<?>) list.getAdapter()).getData()) {
                if (item instanceof MainSearchProductBean) {
                    titles.add(((MainSearchProductBean) item).getTitle());
                }
            }
        } while (titles.size() != count && System.currentTimeMillis() < end);
        return titles;
    }

    private static ViewGroup sortItems(View root) {
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.sort_layout)).getChildAt(0);
    }

    @Test
    public void eachSourceTabSearchesItsShopWithItsOwnSortTags() throws Exception {
        ServerConfig.load();
        MainSearchResultActivity activity = Robolectric.buildActivity(MainSearchResultActivity.class,
                MainSearchResultActivity.makeIntent(RuntimeEnvironment.getApplication(), null, "1", "Northway")).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_search_category_bar)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());

        View taobao = activity.getSupportFragmentManager().findFragmentByTag("main_search_result_0").getView();
        assertEquals(2, awaitTitles(taobao, 2).size());
        // Popular, Sales, Price and the filter.
        assertEquals(4, sortItems(taobao).getChildCount());
        // Price, first tap: ascending.
        sortItems(taobao).getChildAt(2).performClick();
        List<String> byPrice = awaitTitles(taobao, 2);
        assertEquals("Northway sport socks 5 pairs", byPrice.get(0));
        assertEquals("Northway rain jacket", byPrice.get(1));

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View jd = activity.getSupportFragmentManager().findFragmentByTag("main_search_result_1").getView();
        assertEquals("Northway hiking sneakers", awaitTitles(jd, 1).get(0));
        // JD's four tags and no filter.
        ViewGroup jdItems = sortItems(jd);
        assertEquals(4, jdItems.getChildCount());
        assertEquals("Rebate", ((TextView) jdItems.getChildAt(3)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
