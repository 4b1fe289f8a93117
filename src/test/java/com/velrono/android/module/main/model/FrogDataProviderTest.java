package com.velrono.android.module.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.model.requestParam.GetFrogDetailParam;
import com.velrono.android.module.main.model.requestParam.GetFrogListParam;
import com.velrono.android.module.model.DataProviderCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The home feed. A list page comes from toutiao/list.htm and is kept in the cache file,
 * which the next list load shows first; a detail comes by id and is not cached.
 */
@RunWith(BackendTestRunner.class)
public class FrogDataProviderTest {

    /** Records what a load delivers, in order: "cache", "remote" or "error". */
    private static class Recorder implements DataProviderCallback<FrogBean> {
        final List<String> events = new ArrayList<String>();
        final List<FrogBean> beans = new ArrayList<FrogBean>();
        boolean finished;

        @Override
        public void onCacheDataSuccess(FrogBean result) {
            events.add("cache");
            beans.add(result);
        }

        @Override
        public void onRemoteDataSuccess(FrogBean result) {
            events.add("remote");
            beans.add(result);
        }

        @Override
        public void onFeatchDataError(int flag, String message) {
            events.add("error");
        }

        @Override
        public void onFeatchDataBegin() {
        }

        @Override
        public void onFeatchDataFinished() {
            finished = true;
        }

        Recorder await() throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (!finished && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(finished);
            return this;
        }
    }

    private static GetFrogListParam firstPage() {
        GetFrogListParam param = new GetFrogListParam(RuntimeEnvironment.getApplication());
        param.setPage(1);
        return param;
    }

    @Test
    public void aListPageIsCachedAndTheNextListLoadShowsTheCacheFirst() throws Exception {
        Recorder remote = new Recorder();
        new FrogDataProvider(RuntimeEnvironment.getApplication()).loadData(firstPage(), false, remote);
        remote.await();
        assertEquals("[remote]", remote.events.toString());
        FrogBean page = remote.beans.get(0);
        assertEquals(1, page.getPage());
        assertEquals("Summer dresses under 100", page.getList().get(0).getTitle());

        Recorder again = new Recorder();
        new FrogDataProvider(RuntimeEnvironment.getApplication()).loadData(firstPage(), true, again);
        again.await();
        assertEquals("[cache, remote]", again.events.toString());
        assertEquals(page.getList().size(), again.beans.get(0).getList().size());
    }

    @Test
    public void aDetailComesByIdUncachedAndAnUnknownIdIsAnError() throws Exception {
        GetFrogDetailParam param = new GetFrogDetailParam(RuntimeEnvironment.getApplication());
        param.setId("502");
        Recorder detail = new Recorder();
        new FrogDataProvider(RuntimeEnvironment.getApplication()).loadData(param, true, detail);
        detail.await();
        assertEquals("[remote]", detail.events.toString());
        assertEquals("Sneakers for the trail", detail.beans.get(0).getList().get(0).getTitle());
        assertFalse(FileUtil.isInternalStorageFileExist(RuntimeEnvironment.getApplication(), FrogDataProvider.CACHE));

        param.setId("999");
        Recorder unknown = new Recorder();
        new FrogDataProvider(RuntimeEnvironment.getApplication()).loadData(param, false, unknown);
        unknown.await();
        assertEquals("[error]", unknown.events.toString());
    }
}
