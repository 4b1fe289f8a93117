/*
 * Singleton that holds the application context weakly and runs two kinds of requests for the
 * scan-to-double feature. GetUserdataTask with "qcode" fetches the remaining count, and
 * InsertCodeTask uses a code on a product. Each request starts a new task only when the previous
 * one of that kind is absent or not running, so repeated calls while one is running are ignored,
 * listener included. queryInsertState maps a product's qcode stats to an InsertCodeState, but only
 * inside the node time window and before the product start time. VelronoInsertCode is a static
 * facade that routes every call to the singleton.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.bean.SuperfanQcodeStateBean;
import com.velrono.android.basicarc.model.bean.TimeInfoBean;
import com.velrono.android.basicarc.model.bean.UserdataBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.SuperfanQcodeUseParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.asynctask.GetUserdataTask;

import java.lang.ref.WeakReference;

/**
 * 扫码加倍
 */

public class InsertCodeManager {

    private static InsertCodeManager INSERTCODE_MANAGER;

    /**
     * Holds the application context, not the one passed in, through a weak reference; requests are
     * skipped once it has been cleared.
     */
    private final WeakReference<Context> mContextReference;

    /**
     * Kept so a running task blocks duplicate requests and can be cancelled.
     */
    private GetUserdataTask mInsertQcodeStatsTask; //获取插码免单剩余次数task
    private InsertCodeTask mInsertCodeTask; // 扫码加倍task


    /**
     * 扫码加倍当前状态
     * 0：不需处理
     * 1：可扫码
     * 2：不可使用
     * 3：已使用
     */
    public enum InsertCodeState {
        /**
         * The numbers match the server stats codes read in queryInsertState.
         */
        NORMAL(0), CAN_USE(1), CANNOT_USE(2), HAS_USED(3);

        private int value;

        InsertCodeState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private InsertCodeManager(Context context) {
        mContextReference = new WeakReference<Context>(context.getApplicationContext());
    }

    private static void createInstance(Context context) {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (INSERTCODE_MANAGER == null) {

            synchronized (InsertCodeManager.class) {

                if (INSERTCODE_MANAGER == null) {

                    INSERTCODE_MANAGER = new InsertCodeManager(context);

                }

            }

        }

    }

    public static InsertCodeManager getInstance() {

        if (INSERTCODE_MANAGER == null) {

            createInstance(VelronoApplication.instance);

        }

        return INSERTCODE_MANAGER;

    }

    /**
     * 获取插码免单剩余次数
     *
     * @param listener
     */
    public void requestInsertCodeState(AbstractController.IAdapter<UserdataBean> listener) {

        // Only a RUNNING status blocks; a PENDING or FINISHED task lets a new one start. A
        // listener passed while a task is running receives no callbacks.
        if (mInsertQcodeStatsTask == null
                || mInsertQcodeStatsTask.getStatus() != AsyncTask.Status.RUNNING) {
            Context context = mContextReference.get();

            if (context != null) {
                mInsertQcodeStatsTask = new GetUserdataTask(context, listener, "qcode");
                mInsertQcodeStatsTask.execute2();
            }
        }

    }

    public void destoryInsertQcodeStatusTask() {
        // Only cancels; the field keeps the task, and its status decides whether the next request
        // starts.
        Utils.cancelTask(mInsertQcodeStatsTask);
    }

    /**
     * 扫码加倍操作
     *
     * @param pid
     * @param listener
     */
    public void requestInsertCode(String pid, AbstractController.IAdapter<Boolean> listener) {

        // Same rule as the count request: one running InsertCodeTask at a time. onTaskFinished
        // clears this field when the task ends.
        if (mInsertCodeTask == null || mInsertCodeTask.getStatus() != AsyncTask.Status.RUNNING) {
            Context context = mContextReference.get();

            if (context != null) {
                mInsertCodeTask = new InsertCodeTask(context, pid, listener);
                mInsertCodeTask.execute2();
            }
        }

    }

    /**
     * 根据后台返回数据处理扫码按钮状态
     *
     * @param product
     * @return
     */
    public InsertCodeState queryInsertState(SuperfanProductBean product) {

        InsertCodeState insertCodeState = null;

        if (product == null) {
            insertCodeState = InsertCodeManager.InsertCodeState.NORMAL;
        } else {
            long t = VelronoUtils.getCurrentTimeSeconds();

            long startTime = 0;


            // Without time info startTime stays 0, so the t < startTime test fails and the result
            // is NORMAL.
            if (product.getTimeInfo() != null) {
                startTime = product.getTimeInfo().getStartTime();
            }

            SuperfanQcodeStateBean superfanQcodeStateBean = product.getqCodeBean();

            TimeInfoBean nodeTime = product.getNodeTime();
            // 校验当前时间是否在接口返回时间内，控制按钮扫码加倍是否可以操作
            if (superfanQcodeStateBean != null && nodeTime != null) {
                /** cTime >= nodeTime.start && cTime < nodeTime.end && cTime < start*/
                if (t >= nodeTime.getStartTime() && t < nodeTime.getEndTime()
                        && t < startTime) {

                    // 校验不同的按钮状态
                    int stats = superfanQcodeStateBean.getStats();

                    // Unknown stats codes fall back to NORMAL, just like 0.
                    switch (stats) {
                        case 1:
                            insertCodeState = InsertCodeState.CAN_USE;
                            break;
                        case 2:
                            insertCodeState = InsertCodeState.CANNOT_USE;
                            break;
                        case 3:
                            insertCodeState = InsertCodeState.HAS_USED;
                            break;
                        case 0:
                            insertCodeState = InsertCodeState.NORMAL;
                            break;
                        default:
                            insertCodeState = InsertCodeState.NORMAL;
                    }


                } else {//当前时间不在节点时间内
                    insertCodeState = InsertCodeState.NORMAL;
                }
            } else {
                insertCodeState = InsertCodeState.NORMAL;
            }
        }

        return insertCodeState;
    }



    /**
     * 扫码加倍task
     */

    public static final class InsertCodeTask extends FLGenericTask<Boolean> {
        private AbstractController.IAdapter<Boolean> listener;
        private String pid;

        public InsertCodeTask(Context context, String pid) {
            this(context, pid, null);
        }

        public InsertCodeTask(Context context, String pid, AbstractController.IAdapter<Boolean> listener) {
            super(context);
            this.pid = pid;
            this.listener = listener;
        }

        @Override
        protected Boolean getContent() throws HttpException {
            SuperfanQcodeUseParam param = new SuperfanQcodeUseParam(ctx);
            // uid comes from the current user's auth data, and t is the current time in seconds as
            // a string.
            param.uid = String.valueOf(VelronoApplication.userAuthdata.id);
            param.pid = pid;
            param.t = String.valueOf(VelronoUtils.getCurrentTimeSeconds());
            param.setApi("http://m.api.shop.example/app/v1/sf/useQcode.htm");

            return VelronoBusiness.getInstance(ctx).useSfQcode(param);
        }

        @Override
        protected void onSuccess(Boolean content) {

            // A false result triggers neither requestSuccess nor requestError, so the listener
            // only sees start and end.
            if (content && listener != null) {
                listener.requestSuccess(content);
            }

        }

        @Override
        protected void onAnyError(int errorType, String errorMsg) {

            if (listener != null) {
                listener.requestError(errorType, errorMsg);
            }
        }

        @Override
        protected void onTaskBegin() {

            if (listener != null) {
                listener.requestStart();
            }
        }

        @Override
        protected void onTaskFinished() {

            if (listener != null) {
                listener.requestEnd();
            }
            // 任务结束后释放单例对任务的引用
            if (INSERTCODE_MANAGER != null && INSERTCODE_MANAGER.mInsertCodeTask == this) {
                INSERTCODE_MANAGER.mInsertCodeTask = null;
            }
        }
    }

    /**
     * 对外暴露的方法管理类
     */
    public static final class VelronoInsertCode {

        /**
         * 获取插码免单剩余次数
         *
         * @param listener
         */
        public static void requestInsertCodeState(AbstractController.IAdapter<UserdataBean> listener) {
            InsertCodeManager insertCodeManager = InsertCodeManager.getInstance();
            insertCodeManager.requestInsertCodeState(listener);

        }

        /**
         * 扫码加倍操作
         *
         * @param pid      插码商品id
         * @param listener
         */
        public static void requestInsertCode(String pid, AbstractController.IAdapter<Boolean> listener) {
            // A null or empty pid is ignored without any listener callback.
            if (!TextUtils.isEmpty(pid)) {
                InsertCodeManager insertCodeManager = InsertCodeManager.getInstance();
                insertCodeManager.requestInsertCode(pid, listener);
            }

        }

        /**
         * 根据后台返回数据处理扫码按钮状态
         *
         * @param product
         * @return
         */
        public static InsertCodeState queryInsertState(SuperfanProductBean product) {
            InsertCodeManager insertCodeManager = InsertCodeManager.getInstance();
            return insertCodeManager.queryInsertState(product);
        }

        /**
         * Goes through getInstance, so calling it before any request creates the singleton and
         * cancels a null task field.
         */
        public static void destoryInsertQcodeStatusTask() {
            InsertCodeManager insertCodeManager = InsertCodeManager.getInstance();
            insertCodeManager.destoryInsertQcodeStatusTask();
        }
    }


}
