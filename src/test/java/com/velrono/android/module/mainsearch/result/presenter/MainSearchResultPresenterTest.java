package com.velrono.android.module.mainsearch.result.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.ui.activity.FilterActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.MainSearchResultAdapter;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The result list of a keyword, each row with its rebate label, narrowed by the price
 * filter of FilterActivity.
 */
@RunWith(BackendTestRunner.class)
public class MainSearchResultPresenterTest {

    private static List<MainSearchProductBean> products(RecyclerView recyclerView) {
        List<MainSearchProductBean> list = new ArrayList<>();
        for (Object item : ((MainSearchResultAdapter<?>) recyclerView.getAdapter()).getData()) {
            if (item instanceof MainSearchProductBean) {
                list.add((MainSearchProductBean) item);
            }
        }
        return list;
    }

    private static List<MainSearchProductBean> awaitProducts(RecyclerView recyclerView, int count) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (products(recyclerView).size() != count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return products(recyclerView);
    }

    @Test
    public void keywordResultsAreListedAndThePriceFilterNarrowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSearchResultActivity activity = Robolectric.buildActivity(MainSearchResultActivity.class,
                MainSearchResultActivity.makeIntent(app, null, "1", "Lumo")).setup().get();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(3, awaitProducts(recyclerView, 3).size());
        TextView label = (TextView) recyclerView.findViewById(R.id.item_price_info_velrono);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Rebate 6.20", label.getText().toString());

        // The filter item is the last one of the sort bar (source 1).
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sort_layout)).getChildAt(0);
        items.getChildAt(items.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult filterRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(filterRequest);
        assertEquals(FilterActivity.class.getName(), filterRequest.intent.getComponent().getClassName());

        Activity filter = Robolectric.buildActivity(FilterActivity.class, filterRequest.intent).setup().get();
        ((EditText) filter.findViewById(R.id.et_filter_min_price)).setText("0");
        ((EditText) filter.findViewById(R.id.et_filter_max_price)).setText("50");
        filter.findViewById(R.id.btn_filter_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent answer = shadowOf(filter).getResultIntent();
        assertEquals("0_50", answer.getStringExtra("filter_price"));

        shadowOf(activity).receiveResult(filterRequest.intent, Activity.RESULT_OK, answer);
        List<MainSearchProductBean> filtered = awaitProducts(recyclerView, 2);
        assertEquals(2, filtered.size());
        for (MainSearchProductBean product : filtered) {
            assertTrue(Double.parseDouble(product.getPrice().replaceAll("[^0-9.]", "")) <= 50);
        }
    }
}
