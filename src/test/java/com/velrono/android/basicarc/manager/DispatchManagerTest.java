package com.velrono.android.basicarc.manager;

import static org.junit.Assert.assertEquals;

import com.velrono.android.basicarc.interfaces.DispatchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch switch of a type, as the backend sets it, decides whether the caller
 * uploads (to the URL given) or not.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class DispatchManagerTest {

    @Test
    public void openTypeUploadsClosedTypeDoesNot() throws Exception {
        final List<String> heard = new ArrayList<String>();
        DispatchListener listener = new DispatchListener() {
            @Override
            public void onNotUpload() {
                heard.add("no");
            }

            @Override
            public void onException() {
                heard.add("error");
            }

            @Override
            public void onUpload(String url) {
                heard.add(url);
            }
        };
        DispatchManager manager = new DispatchManager(RuntimeEnvironment.getApplication());
        manager.dispatch(listener, "3");
        waitFor(heard, 1);
        manager.dispatch(listener, "4");
        waitFor(heard, 2);
        assertEquals("http://m.api.mall.example/app/v1/pd.htm", heard.get(0));
        assertEquals("no", heard.get(1));
    }

    private static void waitFor(List<String> heard, int size) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (heard.size() < size && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
