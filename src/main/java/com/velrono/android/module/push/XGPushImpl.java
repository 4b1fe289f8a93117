/*
 * Implements the FLPush interface on the XG push manager. Registration and unregistration are
 * forwarded, with their results passed to the caller's callback, and tags are set with one call
 * per tag. The device token is cached in VelronoPerference under this class's simple name.
 * sendToken reports it through FLPushHelper with the xgpush type and keeps the cache in step with
 * the server's answer.
 */
package com.velrono.android.module.push;

import android.content.Context;

import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.asynctask.SendTokenTask;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class XGPushImpl implements FLPushHelper.FLPush {
    private final Context mContext;
    private final static String TOKEN_KEY = XGPushImpl.class.getSimpleName();

    public XGPushImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void registerPush(final FLPushHelper.FLPushRegisterCallback callback) {
        // Nothing is registered when the callback or context is null, unlike UMPushImpl, which
        // still enables push without a callback.
        if (callback != null && mContext != null) {
            XGPushManager.registerPush(mContext, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    callback.onRegisterSuccess(o, i);
                }

                @Override
                public void onFail(Object o, int errCode, String s) {
                    callback.onRegisterFail(o, errCode, s);
                }
            });
        }
    }

    @Override
    public void unRegisterPush(final FLPushHelper.FLPushUnRegisterCallback callback) {
        // As with registration, a null callback or context means no unregister call is made.
        if (callback != null && mContext != null) {
            XGPushManager.unregisterPush(mContext, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    callback.onUnRegisterSuccess(o, i);
                }

                @Override
                public void onFail(Object o, int errCode, String s) {
                    callback.onUnRegisterFail(o, errCode, s);
                }
            });
        }
    }

    // 逐个设置tag
    @Override
    public void addTag(String[] tag) {
        // A null or empty array, or a null context, does nothing; otherwise each tag gets its own
        // setTag call.
        if (mContext == null || tag == null) {
            return;
        }
        final int length = tag.length;
        if (length == 0) {
            return;
        }

        for (int i = 0; i < length; ++i) {
            XGPushManager.setTag(mContext, tag[i]);
        }

    }

    @Override
    public void deleteTag(String[] tag) {

    }

    @Override
    public void saveToken(String deviceToken) {
        if(mContext != null){
            VelronoPerference.saveString(mContext, TOKEN_KEY, deviceToken);
        }
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token is cached or mContext is null.
        return mContext == null ? "" : VelronoPerference.getString(mContext, TOKEN_KEY, "");
    }

    @Override
    public void sendToken(final String token) {
        // The token is cached only when the server returns a bind value of 1; an exception clears
        // the cache to an empty string.
        FLPushHelper.sendToken(mContext, token, "xgpush", new SendTokenTask.SendTokenTaskListener() {
            @Override
            public void onSuccess(int newIsBindValue) {
                if(1 == newIsBindValue){
                    saveToken(token);
                    VelronoLog.i("Velrono_Channel", "SUCESS FLPUSH_XINGE send token: " + token);
                }
            }

            @Override
            public void onException(int parseCode, String jsonString) {
                saveToken("");
                VelronoLog.e("Velrono_Channel", "Error FLPUSH_XINGE send token: " + token);
            }
        });
    }
}
