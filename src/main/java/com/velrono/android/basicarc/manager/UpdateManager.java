package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.basicarc.model.bean.NewUpdateInfoBean;
import com.velrono.android.basicarc.model.bean.NewsBean;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.VelronoConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app-update check: the launch asks the server whether a newer version exists
 * ({@link #requestUpdateInfo()}); a screen that gains focus then offers it in a dialog
 * ({@link #tryToShowUpdateInfo()}) and hands on a pending news notice
 * ({@link #workThreadNewsHandle()}). Accepting the update sends the "app_update_send" broadcast,
 * which the screens answer by opening the download link.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /** The offer the server made, until the user has seen it in this run. */
    private static NewUpdateInfoBean sPendingUpdate;
    private static String sPendingUpdateText;
    private static NewsBean sPendingNews;

    /** The update check in flight, if any. */
    private static Call sCall;

    private final Context mContext;
    private AlertDialog mDialog;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /** Asks the server, in the background, whether an update or a news notice is waiting. */
    public void requestUpdateInfo() {
        final Context appContext = mContext.getApplicationContext();
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_v", VelronoConfig.APP_VERSION_CODE);
                params.put("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
                params.put("pn", appContext.getPackageName());
                String url = NetworkUtils.toRequestUrl(
                        NetworkUtils.appendParams(VelronoConfig.API_GET_UPDATE, params));
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
                    Call call = client.newCall(new Request.Builder().url(url).build());
                    synchronized (UpdateManager.class) {
                        sCall = call;
                    }
                    Response response = call.execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            handleAnswer(response.body().string());
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    VelronoLog.w(TAG, "update check failed: " + e.getMessage());
                } finally {
                    synchronized (UpdateManager.class) {
                        sCall = null;
                    }
                }
            }
        });
    }

    private static void handleAnswer(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        if (o.optInt("code", o.optInt("status")) != 1) {
            return;
        }
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        synchronized (UpdateManager.class) {
            String link = data.optString("mlink", data.optString("url"));
            if (data.optInt("update") == 1 && !TextUtils.isEmpty(link)) {
                NewUpdateInfoBean bean = new NewUpdateInfoBean();
                bean.setMlink(link);
                sPendingUpdate = bean;
                sPendingUpdateText = data.optString("content");
            }
            JSONObject news = data.optJSONObject("news");
            if (news != null && !TextUtils.isEmpty(news.optString("link"))) {
                NewsBean bean = new NewsBean();
                bean.setLink(news.optString("link"));
                sPendingNews = bean;
            }
        }
    }

    /** Offers a pending update in a dialog, once. */
    public void tryToShowUpdateInfo() {
        final NewUpdateInfoBean update;
        final String text;
        synchronized (UpdateManager.class) {
            update = sPendingUpdate;
            text = sPendingUpdateText;
            sPendingUpdate = null;
        }
        if (update == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()
                || isDialogShown()) {
            return;
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(text) ? "有新版本可以更新" : text)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VelronoConfig.VELRONO_PACKAGE_NAME + "app_update_send");
                        intent.putExtra("update_data", update);
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        mDialog.show();
    }

    /** Hands a pending news notice to the screens ("app_news_send"), once. */
    public void workThreadNewsHandle() {
        NewsBean news;
        synchronized (UpdateManager.class) {
            news = sPendingNews;
            sPendingNews = null;
        }
        if (news != null) {
            Intent intent = new Intent(VelronoConfig.VELRONO_PACKAGE_NAME + "app_news_send");
            intent.putExtra("news_data", news);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    /** The app left the foreground: an update check still in flight is dropped. */
    public void unregisterConnection() {
        synchronized (UpdateManager.class) {
            if (sCall != null) {
                sCall.cancel();
                sCall = null;
            }
        }
    }

    public void dimissAllDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public boolean isDialogShown() {
        return mDialog != null && mDialog.isShowing();
    }
}
