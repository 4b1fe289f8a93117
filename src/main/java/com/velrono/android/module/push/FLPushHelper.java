/*
 * Registers the app with one or more push providers chosen by short name codes. The
 * application-create, main-activity-start and message-channel hooks each build a new UMPushImpl
 * and forward the call. Main-activity-start first reads the general config: it registers the
 * configured provider, then each other name in the token list. registerPush maps a name to a
 * factory and produces an FLPush. On success it compares the new token with the stored one, and
 * only when they differ adds the configured tags and sends the token. On failure it stores an
 * empty token.
 */
package com.velrono.android.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ConfigGeneral;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.asynctask.SendTokenTask;

import java.util.List;

public class FLPushHelper {

    /**
     * Matched with case-sensitive equals against names read from the config.
     */
    public static final String FLPUSH_UMENG = "um";
    public static final String FLPUSH_XINGE = "xgpush";

    public static void onApplicationCreate(Context context) {
        if (context != null) {
            // A new instance per call; no push object is kept between hooks.
            UMPushImpl flPush = new UMPushImpl(context);
            flPush.applicationCreate();
        }
    }

    public static void onMainActivityStart(Context context) {
        if (context != null) {
            // Registers the providers from config before the hook's own call runs.
            initProviderAndTokens(context);

            UMPushImpl flPush = new UMPushImpl(context);
            flPush.mainActivityStart();
        }
    }

    public static void onInitMessageChannel(Context context, String channel) {
        if (context != null) {
            UMPushImpl flPush = new UMPushImpl(context);
            flPush.initMessageChannel(channel);
        }
    }

    /*************************************************************
     * 推送初始化
     *************************************************************/

    /**
     * 初始化服务提供商
     *
     * @param context
     */
    private static void initProviderAndTokens(Context context) {
        String provider = VelronoApplication.configResource.getGeneral().getPush_prodiver();
        ConfigGeneral configGeneral = VelronoApplication.configResource.getGeneral();
        initProvider(context, provider, configGeneral);
        initTokens(context, provider, configGeneral);
    }

    /**
     * 初始化推送服务提供商
     *
     * @param context
     * @param provider
     * @param configGeneral
     */
    private static void initProvider(Context context, String provider, ConfigGeneral configGeneral) {
        // A null or empty provider logs an error and skips primary registration, but initTokens
        // still runs afterwards.
        if (TextUtils.isEmpty(provider)) {
            VelronoLog.e("Velrono_Channel", "provider config is null");
        } else {
            VelronoLog.i("Velrono_Channel", "provider is: " + provider);
            registerPush(context, provider, configGeneral);
        }
    }

    /**
     * 初始化token
     *
     * @param context
     * @param provider
     * @param configGeneral
     */
    private static void initTokens(Context context, String provider, ConfigGeneral configGeneral) {
        // Example: provider "um" with list ["um","xgpush",""] registers only "xgpush" here. The
        // primary name is skipped and empty names are ignored.
        List<String> tokens = VelronoApplication.configResource.getGeneral().getPushToken();
        if (tokens != null) {
            int len = tokens.size();
            if (len != 0) {
                VelronoLog.i("Velrono_Channel", "get_token_providers is: " + tokens.toString());
                for (int i = 0; i < len; ++i) {
                    String token = tokens.get(i);
                    if (!TextUtils.isEmpty(token)) {
                        if (!token.equals(provider)) {
                            registerPush(context, token, configGeneral);
                        }
                    }
                }
                // Returning here skips the error log, which fires only for a null or empty list.
                return;
            }
        }
        VelronoLog.e("Velrono_Channel", "get_token_providers is null");
    }

    /**
     * 注册推送
     *
     * @param context
     * @param providerName
     * @param configGeneral
     */
    private static void registerPush(Context context, String providerName, final ConfigGeneral configGeneral) {
        FLPushProvider flPushProvider = null;
        if (FLPUSH_UMENG.equals(providerName)) {
            flPushProvider = new UMPushFactory();
        } else if (FLPUSH_XINGE.equals(providerName)) {
            flPushProvider = new XGPushFactory();
        }
        // A name matching neither code only logs an error; nothing is registered.
        if (flPushProvider == null) {
            VelronoLog.e("Velrono_Channel", "provider is not UM/XG");
        } else {
            final FLPush push = flPushProvider.produce(context);
            VelronoLog.i("Velrono_Channel", "push is: " + push);
            push.registerPush(new FLPushRegisterCallback() {
                @Override
                public void onRegisterSuccess(Object tokenObject, int flag) {
                    // A null token is only logged; nothing is stored or sent.
                    if (tokenObject == null) {
                        VelronoLog.e("Velrono_Channel", push + " onRegisterSuccess data is null");
                    } else {
                        String tokenCur = tokenObject.toString();
                        String tokenPre = push.getToken();
                        VelronoLog.i("Velrono_Channel", push + " onRegisterSuccess tokenCur is: " + tokenCur + " tokenPre is: " + tokenPre);
                        // Example: stored "abc" and new "abc" sends nothing; new "abd" adds the
                        // tags, then sends the token.
                        if (!tokenCur.equals(tokenPre)) {
                            if (configGeneral != null) {
                                String[] tags = configGeneral.getPushTags();
                                if (tags != null && tags.length > 0) {
                                    // Tags are added before the token is sent, and only when the
                                    // config gives a non-empty array.
                                    push.addTag(tags);
                                }
                            }
                            push.sendToken(tokenCur);
                        }
                    }
                }

                @Override
                public void onRegisterFail(Object tokenObject, int errorCode, String content) {
                    // Storing an empty string makes any later non-empty token differ from the
                    // stored one, so it will be sent.
                    push.saveToken("");
                    VelronoLog.e("Velrono_Channel", push + " onRegisterFail");
                }
            });
        }
    }

    /*************************************************************
     * 推送工厂
     *************************************************************/

    public static class UMPushFactory implements FLPushProvider {
        @Override
        public FLPush produce(Context context) {
            return new UMPushImpl(context);
        }
    }

    public static class XGPushFactory implements FLPushProvider {
        @Override
        public FLPush produce(Context context) {
            return new XGPushImpl(context);
        }
    }

    /*************************************************************
     * 推送接口
     *************************************************************/

    public interface FLPushProvider {
        /**
         * Factory contract: each call returns a push object for the given context.
         */
        public FLPush produce(Context context);
    }

    public interface FLPush {

        public void registerPush(FLPushRegisterCallback callback);

        public void unRegisterPush(FLPushUnRegisterCallback callback);

        public void addTag(String[] tags);

        public void deleteTag(String[] tags);

        public void saveToken(String token);

        public String getToken();

        public void sendToken(String token);
    }

    public interface FLPushRegisterCallback {
        public void onRegisterSuccess(Object tokenObject, int flag);

        public void onRegisterFail(Object tokenObject, int errorCode, String content);
    }

    public interface FLPushUnRegisterCallback {
        public void onUnRegisterSuccess(Object tokenObject, int flag);

        public void onUnRegisterFail(Object tokenObject, int errorCode, String content);
    }

    /**
     * The listener is set before execute2 so the task has it when it starts.
     */
    public static void sendToken(Context context, String pushToken, String type, SendTokenTask.SendTokenTaskListener listener) {
        SendTokenTask task = new SendTokenTask(context, pushToken, type);
        task.setListener(listener);
        task.execute2();
    }
}
