package com.velrono.android.module.mainsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.SearchRecommendBean;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home search box shows a configured placeholder word and opens the search screen with it. */
@RunWith(BackendTestRunner.class)
public class SearchControllerTest {

    private static List<String> loadPlaceholders() throws Exception {
        ServerConfig.load();
        List<String> placeholders = new ArrayList<>();
        for (SearchRecommendBean bean : VelronoApplication.configResource.getConfigSearchRecommend()
                .getSearchRecommendBeanList()) {
            if (bean.getSourceIdList().contains(SearchController.SOURCE_ID_MAIN)) {
                placeholders.add(bean.getPlaceholder());
            }
        }
        return placeholders;
    }

    @Test
    public void homeSearchBoxShowsAConfiguredWordAndOpensTheSearchScreenWithIt() throws Exception {
        List<String> placeholders = loadPlaceholders();
        assertTrue(placeholders.size() > 1);
        Application app = RuntimeEnvironment.getApplication();
        PanoMainActivity main = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView box = (TextView) main.findViewById(R.id.pano_title_search);
        String hint = String.valueOf(box.getHint());
        assertTrue(hint, placeholders.contains(hint));
        box.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainSearchInputActivity.class.getName(), next.getComponent().getClassName());
        MainSearchInputActivity input = Robolectric.buildActivity(MainSearchInputActivity.class, next).setup().get();
        assertEquals(hint, String.valueOf(((EditText) input.findViewById(R.id.et_search)).getHint()));
    }

    @Test
    public void randomWordsNeverRepeatTheLastPickAndUnknownSourcesHaveNone() throws Exception {
        assertTrue(loadPlaceholders().size() > 1);
        SearchController controller = SearchController.getInstance();
        SearchSuggestion last = controller.obtainRandomSearchSuggestion(SearchController.SOURCE_ID_MAIN);
        for (int i = 0; i < 10; i++) {
            SearchSuggestion next = controller.obtainRandomSearchSuggestion(SearchController.SOURCE_ID_MAIN);
            assertNotNull(next);
            assertNotEquals(last.getPlaceholder(), next.getPlaceholder());
            last = next;
        }
        assertNull(controller.obtainRandomSearchSuggestion(SearchController.SOURCE_ID_NINE));
        assertNull(controller.obtainRandomSearchSuggestion(null));
    }
}
