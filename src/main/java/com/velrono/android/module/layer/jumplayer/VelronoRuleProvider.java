/*
 * Loads shop rule data lazily through GetVelronoRuleTask and caches a successful result for
 * getData. Each request races a 2000 ms timeout on CheckTimeHandler. A timeout or a task exception
 * marks the provider failed, and later fetchData calls then report failure without a new request.
 * Only one ResultCallback is kept, and fetchData or setResultCallback replaces it.
 */
package com.velrono.android.module.layer.jumplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.webview.task.GetVelronoRuleTask;

/**
 * 利用懒加载思想从接口
 * 获得返还规则的类
 */
public class VelronoRuleProvider {
    private Context mContext;
    /**
     * The "pid" query parameter of the goshop link; when present it is sent instead of the link
     * itself.
     */
    private String mPid;
    private String mShopId;
    private String mGoShop;
    private ResultCallback mResultCallback;

    private final static int WAITING_MILLISECONDS_NET_MAX = 2000;
    private final static int WHAT_MSG_FAILED = 1;
    private GoshopInfoBean mInfoBean;
    /**
     * Once set it is never cleared, so no further network request is made.
     */
    private boolean mIsFailed;

    /**
     * Query parameters stripped from the goshop link before it is sent, used only when there is no
     * pid.
     */
    private String[] mUselessEntryParams = {"id", "uid", "wp", "dn", "sche", "gk", "sn", "devid", "c_aver", "c_src",
                                            "c_v"};

    private CheckTimeHandler mHandler = new CheckTimeHandler();

    public VelronoRuleProvider(Context context, String shopId, String goshop) {
        mContext = context;
        VelronoUrl velronoUrl = new VelronoUrl(goshop);
        mPid = velronoUrl.getQueryParameter("pid");
        mShopId = shopId;
        mGoShop = goshop;
    }

    public GoshopInfoBean getData(){
        return mInfoBean;
    }

    public void fetchData(ResultCallback callback) {
        mResultCallback = callback;
        // A known failure is still reported through a handler message, so the callback runs after
        // fetchData returns rather than inside it.
        if (mIsFailed) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(WHAT_MSG_FAILED);
        } else {
            GetVelronoRuleTask task = new GetVelronoRuleTask(mContext);
            if (!TextUtils.isEmpty(mPid)) {
                task.setPid(mPid);
            } else {
                String entry = mGoShop;
                for (String param : mUselessEntryParams) {
                    entry = UrlUtils.removeParameter(entry, param);
                }
                task.setGoshop(entry);
            }

            task.setShopid(mShopId);
            task.setListener(new ITaskListener() {
                @Override
                public void onSuccess(Object obj) {
                    // A result of another type reports failure but leaves mIsFailed unset, so a
                    // later fetchData tries again.
                    if (obj instanceof GoshopInfoBean) {
                        mInfoBean = (GoshopInfoBean) obj;
                        if (mResultCallback != null) {
                            mResultCallback.onSuccess(mInfoBean);
                        }
                    } else {
                        if (mResultCallback != null) {
                            mResultCallback.onFail();
                        }
                    }
                }

                @Override
                public void onException(int errCode, String msg) {
                    mIsFailed = true;
                    if (mResultCallback != null) {
                        mResultCallback.onFail();
                    }
                }

                @Override
                public void onFinish() {
                    // Completion of the task cancels the pending timeout message.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });

            task.execute2();
            mHandler.removeCallbacksAndMessages(null);
            // If neither a result nor onFinish arrives within 2000 ms, the handler marks the
            // provider failed and reports onFail; a late success still caches mInfoBean.
            mHandler.sendEmptyMessageDelayed(WHAT_MSG_FAILED, WAITING_MILLISECONDS_NET_MAX);
        }
    }

    public void setResultCallback(ResultCallback callback) {
        mResultCallback = callback;
    }

    private class CheckTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The timeout sets the same sticky failure flag as a task exception.
            if (msg.what == WHAT_MSG_FAILED) {
                mIsFailed = true;
                if (mResultCallback != null) {
                    mResultCallback.onFail();
                }
            }
        }
    }

    public interface ResultCallback {
        void onSuccess(GoshopInfoBean data);
        void onFail();
    }
}
