/*
 * Implements the FLPush interface on top of the Umeng PushAgent. Registering and unregistering map
 * onto enable and disable, and tags are added or removed on background threads. The device token
 * is cached in VelronoPerference under this class's simple name, and sendToken reports it to the
 * server through FLPushHelper, updating the cache from the result. applicationCreate installs the
 * handler that turns custom messages into PullNotify data for PullHandler.
 */
package com.velrono.android.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.asynctask.SendTokenTask;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONTokener;

public class UMPushImpl implements FLPushHelper.FLPush {
    /**
     * The key is the class's simple name, so each push implementation keeps its own cached token.
     */
    private final static String TOKEN_KEY = UMPushImpl.class.getSimpleName();

    private static final String TAG = "UmengPush";

    private final Context mContext;

    public UMPushImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void addTag(final String[] tags) {
        if (tags == null) {
            return;
        }

        // Tags are added only once the device is registered; otherwise the call is dropped without
        // notice. deleteTag has no such check.
        if (!PushAgent.getInstance(mContext).isRegistered()) {
            return;
        }

        // The tag manager call runs on a new thread so the caller is not blocked; any exception
        // there is only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PushAgent.getInstance(mContext).getTagManager()
                            .add(tags);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void deleteTag(final String[] tags) {
        if (tags == null) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PushAgent.getInstance(mContext).getTagManager()
                            .delete(tags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void registerPush(FLPushHelper.FLPushRegisterCallback callback) {
        // A null callback takes the enable-only path, so no registration result is reported back
        // to the caller.
        if (callback == null) {
            startPush();
        } else {
            startPush(callback);
        }

    }

    @Override
    public void unRegisterPush(FLPushHelper.FLPushUnRegisterCallback callback) {
        if (callback == null) {
            stopPush();
        } else {
            stopPush(callback);
        }

    }

    @Override
    public void saveToken(String deviceToken) {
        if(mContext != null){
            VelronoPerference.saveString(mContext, TOKEN_KEY, deviceToken);
        }
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token has been saved or mContext is null.
        return mContext == null ? "" : VelronoPerference.getString(mContext, TOKEN_KEY, "");
    }

    @Override
    public void sendToken(final String token) {
        // The token is cached only when the server reports a bind value of 1; any other value
        // leaves the cache as it was. An exception clears the cache to an empty string, so
        // getToken then returns "".
        FLPushHelper.sendToken(mContext, token, "um", new SendTokenTask.SendTokenTaskListener() {
            @Override
            public void onSuccess(int newIsBindValue) {
                if(1 == newIsBindValue){
                    saveToken(token);
                    VelronoLog.i("Velrono_Channel", "SUCESS FLPUSH_UMENG send token: " + token);
                }
            }

            @Override
            public void onException(int parseCode, String jsonString) {
                saveToken("");
                VelronoLog.e("Velrono_Channel", "Error FLPUSH_UMENG send token: " + token);
            }
        });
    }

    /**
     * Returns the Umeng registration id while push is enabled, and null otherwise.
     */
    public String getDeviceToken() {
        if (PushAgent.getInstance(mContext).isEnabled()) {
            return UmengRegistrar.getRegistrationId(mContext);
        }

        return null;
    }

    public void startPush() {
        startPush(null);

    }

    public void startPush(final FLPushHelper.FLPushRegisterCallback callback) {
        if (callback != null) {
            PushAgent.getInstance(mContext).enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String s) {
                    // An empty registration id is reported as a failure with code -1 rather than
                    // as a success.
                    if (TextUtils.isEmpty(s)) {
                        callback.onRegisterFail("", -1, "token is null");
                    } else {
                        callback.onRegisterSuccess(s, 0);
                    }
                }
            });
        } else {
            PushAgent.getInstance(mContext).enable();
        }
    }

    public void stopPush() {
        stopPush(null);

    }

    public void stopPush(final FLPushHelper.FLPushUnRegisterCallback callback) {
        // Disabling is skipped when push is neither enabled nor registered; in that case the
        // callback is never called.
        if (PushAgent.getInstance(mContext).isEnabled() || UmengRegistrar.isRegistered(mContext)) {
            if (callback != null) {
                PushAgent.getInstance(mContext).disable(new IUmengUnregisterCallback() {
                    @Override
                    public void onUnregistered(String s) {
                        callback.onUnRegisterSuccess(s, 0);
                    }
                });
            } else {
                PushAgent.getInstance(mContext).disable();
            }
        }
    }

    public void applicationCreate() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                try {
                    VelronoLog.d(TAG, "custom=" + msg.custom);
                    VelronoLog.d(TAG, "title=" + msg.title);
                    VelronoLog.d(TAG, "text=" + msg.text);

                    // The custom payload must be a JSON array of notification entries. Anything
                    // else makes the parse or cast throw, which the inner catch prints, and
                    // tracking below still runs.
                    String content = msg.custom;
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONArray contentArray = (JSONArray) new JSONTokener(content).nextValue();
                            PullNotify[] result = PullNotify.extractFromJsonArray(contentArray);
                            PullHandler.handleNotifyData(context, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 自定义消息统一按点击上报友盟
                    boolean isClickOrDismissed = true;
                    // isClickOrDismissed is set to true just above, so trackMsgClick is the branch
                    // taken.
                    if (isClickOrDismissed) {
                        UTrack.getInstance(context).trackMsgClick(msg);
                    } else {
                        UTrack.getInstance(context).trackMsgDismissed(msg);
                    }
                } catch (Exception e) {
                    VelronoLog.e(TAG, e.getMessage());
                }
            }
        };

        PushAgent.getInstance(mContext).setMessageHandler(messageHandler);

    }

    public void mainActivityStart() {
        PushAgent.getInstance(mContext).onAppStart();
    }

    public void initMessageChannel(String channel) {
        // An empty or null channel leaves the message channel unchanged.
        if (!TextUtils.isEmpty(channel)) {
            PushAgent.getInstance(mContext).setMessageChannel(channel);
        }
    }

}
