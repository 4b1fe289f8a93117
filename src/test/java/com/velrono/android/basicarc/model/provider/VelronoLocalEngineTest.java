package com.velrono.android.basicarc.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.SearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local engine keeps push notices with every field (through PushNotifyDao's own
 * column names) until cleared, a search history newest first without repeats, and keyed 9.9 data
 * that a later save replaces.
 */
@RunWith(BackendTestRunner.class)
public class VelronoLocalEngineTest {

    private final IVelronoLocalEngine engine = VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void pushNoticesHistoryAndKeyedDataAreKept() {
        engine.clearPullNotify();
        PullNotify pn = new PullNotify();
        pn.setId("31");
        pn.setTitle("Sale");
        pn.setContent("Starts now");
        pn.setLink("ifanliniu://m.mall.example/app/show/web?url=x");
        pn.setTime("2027:1:2:3:4:5");
        pn.setType("2");
        pn.setBg("#ff0000");
        pn.setInterval(600);
        engine.addPullNotify(new PullNotify[]{pn, null});
        List<PullNotify> kept = engine.getPullNotify();
        assertEquals(1, kept.size());
        PullNotify back = kept.get(0);
        assertEquals("31|Sale|Starts now|" + pn.getLink() + "|2027:1:2:3:4:5|2|#ff0000|600",
                back.getId() + "|" + back.getTitle() + "|" + back.getContent() + "|" + back.getLink() + "|"
                        + back.getTime() + "|" + back.getType() + "|" + back.getBg() + "|" + back.getInterval());
        assertTrue(engine.clearPullNotify());
        assertTrue(engine.getPullNotify().isEmpty());

        engine.addNewSearchWordToDb("shoes", "1");
        engine.addNewSearchWordToDb("bag", "1");
        engine.addNewSearchWordToDb("shoes", "1");
        List<SearchResultBean> history = engine.getSearchHistory();
        assertEquals(2, history.size());
        assertEquals("shoes", history.get(0).getContent());

        engine.saveNineDotNineDataInternal("cats", "v1");
        engine.saveNineDotNineDataInternal("cats", "v2");
        assertEquals("v2", engine.getNineDotNineDataInternal("cats"));
        assertTrue(engine.deleteNineDotNineDataInternal("cats"));
        assertNull(engine.getNineDotNineDataInternal("cats"));
        assertFalse(engine.deleteNineDotNineDataInternal("cats"));
    }
}
