package com.velrono.android.module.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.BannerList;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.ForceRegisterBean;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.module.ad.model.bean.FLActivityResponse;
import com.velrono.android.module.resource.manager.BusinessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The background tasks with no screen of their own fetch their answers from the backend
 * (banners, activity, dynamic key, feedback, business resource, the phone-account steps); a
 * refusal and an unreachable server end in the error callback.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class BackgroundTasksTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void tasksFetchTheirAnswersFromTheBackend() throws Exception {
        Listener banners = new Listener();
        new GetBannerTask(ctx, "appindex", banners).execute2();
        Listener activity = new Listener();
        new GetActivityTask(ctx, "sfindex", activity).execute2();
        Adapter<String> key = new Adapter<String>();
        new GetDynamicKeyTask(ctx, "login", key).execute2();
        File shot = new File(ctx.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        Adapter<CommonResponseStruct2> feedback = new Adapter<CommonResponseStruct2>();
        new FeedbackTask(ctx, "demo@mall.example", "Price is wrong", shot, feedback).execute2();
        BusinessManager.getInstance().doBackToForground();

        await(() -> banners.done() && activity.done() && key.done() && feedback.done()
                && FileUtil.isInternalStorageFileExist(ctx, "Resource5.4_dynamic"));
        assertFalse(((BannerList) banners.results.get(0)).getList().isEmpty());
        assertFalse(((FLActivityResponse) activity.results.get(0)).getData().getAreas().isEmpty());
        assertEquals(16, key.results.get(0).length());
        assertTrue(feedback.results.get(0).isSuccessful());
        assertTrue(FileUtil.readStringFromInternalStorage(ctx, "Resource5.4_dynamic").contains("search_recommend"));
    }

    @Test
    public void phoneAccountStepsCheckSendAndSignIn() throws Exception {
        Adapter<ForceRegisterBean> check = new Adapter<ForceRegisterBean>();
        GetForceRegisterCheckPhoneNumTask checkTask = new GetForceRegisterCheckPhoneNumTask(ctx, "13800000000", "login");
        checkTask.setListener(check);
        checkTask.execute2();
        Adapter<Integer> send = new Adapter<Integer>();
        GetForceRegisterSendVerifyCode2PhoneTask sendTask = new GetForceRegisterSendVerifyCode2PhoneTask(ctx, "13800000000", 1, 0, "login");
        sendTask.setListener(send);
        sendTask.execute2();
        Adapter<LoginByPhoneNumBean> login = new Adapter<LoginByPhoneNumBean>();
        GetForceRegisterPhoneLoginTask loginTask = new GetForceRegisterPhoneLoginTask(ctx, "13800000000", "123456", "login");
        loginTask.setListener(login);
        loginTask.execute2();
        Adapter<LoginByPhoneNumBean> reg = new Adapter<LoginByPhoneNumBean>();
        GetForceRegisterPhoneRegTask regTask = new GetForceRegisterPhoneRegTask(ctx, "13800000000", "123456", "",
                "login", GetForceRegisterPhoneRegTask.NO_PASSWORD_NEED);
        regTask.setListener(reg);
        regTask.execute2();

        await(() -> check.done() && send.done() && login.done() && reg.done());
        assertTrue(check.results.get(0).isRegistered());
        assertNotNull(send.results.get(0));
        assertEquals(10001, login.results.get(0).getUserOAuthData().id);
        assertEquals(10001, reg.results.get(0).getUserOAuthData().id);
    }

    @Test
    public void refusalAndUnreachableServerEndInTheErrorCallback() throws Exception {
        Adapter<Integer> refused = new Adapter<Integer>();
        GetForceRegisterSendVerifyCode2PhoneTask task = new GetForceRegisterSendVerifyCode2PhoneTask(ctx, "13999999999", 1, 0, "login");
        task.setListener(refused);
        task.execute2();
        await(refused::done);
        assertTrue(refused.results.isEmpty());
        assertEquals("Unknown phone number", refused.errorMsg);

        String backend = System.getProperty(NetworkUtils.BACKEND_PROPERTY);
        System.setProperty(NetworkUtils.BACKEND_PROPERTY, "http://127.0.0.1:9");
        try {
            Listener unreachable = new Listener();
            new GetBannerTask(ctx, "appindex", unreachable).execute2();
            await(() -> unreachable.errors > 0);
            assertTrue(unreachable.results.isEmpty());
        } finally {
            System.setProperty(NetworkUtils.BACKEND_PROPERTY, backend);
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** What a task's ITaskListener heard. */
    private static class Listener implements ITaskListener {
        final List<Object> results = new ArrayList<Object>();
        int errors;

        @Override
        public void onSuccess(Object data) {
            results.add(data);
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            errors++;
        }

        @Override
        public void onFinish() {
        }

        boolean done() {
            return !results.isEmpty() || errors > 0;
        }
    }

    /** What a task's IAdapter heard. */
    private static class Adapter<T> implements AbstractController.IAdapter<T> {
        final List<T> results = new ArrayList<T>();
        String errorMsg;
        boolean ended;

        @Override
        public void requestStart() {
        }

        @Override
        public void requestSuccess(T data) {
            results.add(data);
        }

        @Override
        public void requestError(int errCode, String errMsg) {
            errorMsg = errMsg;
        }

        @Override
        public void requestEnd() {
            ended = true;
        }

        boolean done() {
            return ended;
        }
    }
}
