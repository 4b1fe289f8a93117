package com.velrono.android.module.abtest.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.abtest.model.bean.AbTestItemBean;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The A/B tests that the resource configuration brings are cached, announced and sent
 * with each request, per interface.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class AbTestManagerTest {

    private static final String QUICK_ENTRY = "http://fun.shop.example/mobileapi/v1/device/getQuickEntry";

    @Test
    public void configAbtestGoesWithEachRequest() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Object> heard = new ArrayList<Object>();
        EventBusManager.getInstance().register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getSerializableExtra(EventBusManager.EXTRA_EVENT));
            }
        }, new IntentFilter(AbtestChangeEvent.class.getName()));

        new LaunchManager(app).updateDataResource();
        long end = System.nanoTime() + 15_000_000_000L;
        while (heard.isEmpty() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(heard.isEmpty());
        assertTrue(heard.get(0) instanceof AbtestChangeEvent);

        GetChannelsParam quickEntry = new GetChannelsParam(app);
        quickEntry.setApi(QUICK_ENTRY);
        assertEquals("12_b", quickEntry.getNetRequestGetBundle().get("abtest"));
        GetResourceParam other = new GetResourceParam(app);
        other.setApi("http://fun.shop.example/api/mobile/getResource");
        assertEquals("12_b-15_a", other.getNetRequestGetBundle().get("abtest"));
        assertTrue(FileCache.get(app.getCacheDir()).getAsObject("key_abtest_cache") instanceof AbTestBean);
    }

    /** Tests marked p=1 wait while the user is away from the main screen, and apply on return. */
    @Test
    public void pendingTestsWaitForTheMainScreen() {
        AbTestBean bean = GsonUtils.fromJson("{\"items\":[{\"s\":1,\"g\":\"a\",\"p\":0},"
                + "{\"s\":2,\"g\":\"b\",\"p\":1}]}", AbTestBean.class);
        VelronoApplication.mainFlag = true;
        FLGlobalVariables.isInMainModule = false;
        AbTestManager.getsInstance().onNewAbtest(bean);
        assertEquals("1_a", AbTestManager.getsInstance().getAbtest(QUICK_ENTRY));

        FLGlobalVariables.isInMainModule = true;
        AbTestManager.getsInstance().backToEfficientPoint();
        assertEquals("1_a-2_b", AbTestManager.getsInstance().getAbtest(QUICK_ENTRY));
    }
}
