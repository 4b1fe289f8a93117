package com.velrono.android.module.nine.model.provider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.module.nine.model.bean.ThsCate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The 9.9 categories come from cats.htm and are cached; when the server can't be
 * reached, the task still answers with the cached categories.
 */
@RunWith(BackendTestRunner.class)
public class GetTHSCateTaskTest {

    @Test
    public void categoriesAreCachedAndServedWhenTheServerFails() throws Exception {
        List<ThsCate> fetched = fetch();
        assertTrue(fetched.size() > 1);
        assertEquals("All", fetched.get(0).getName());

        String backend = System.getProperty(NetworkUtils.BACKEND_PROPERTY);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(NetworkUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            List<ThsCate> cached = fetch();
            assertEquals(fetched.size(), cached.size());
            assertEquals(fetched.get(1).getName(), cached.get(1).getName());
        } finally {
            System.setProperty(NetworkUtils.BACKEND_PROPERTY, backend);
        }
    }

    private static List<ThsCate> fetch() throws Exception {
        final Object[] result = new Object[1];
        // held here: the task keeps its callback only weakly
        AbstractController.IAdapter<List<ThsCate>> callback = new AbstractController.IAdapter<List<ThsCate>>() {
            public void requestStart() {
            }

            public void requestSuccess(List<ThsCate> data) {
                result[0] = data;
            }

            public void requestError(int code, String msg) {
            }

            public void requestEnd() {
            }
        };
        // waits for the request itself (bounded), then delivers its answer on the main looper
        new GetTHSCateTask(callback).execute2().get(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertNotNull(callback);
        assertNotNull(result[0]);
        @SuppressWarnings("unchecked")
        List<ThsCate> list = (List<ThsCate>) result[0];
        return list;
    }
}
