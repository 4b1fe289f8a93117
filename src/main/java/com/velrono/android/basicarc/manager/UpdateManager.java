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
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.util.VelronoConfig;

import org.json.JSONObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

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
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("c_v", VelronoConfig.APP_VERSION_CODE));
                params.add(new BasicNameValuePair("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID)));
                params.add(new BasicNameValuePair("pn", appContext.getPackageName()));
                try {
                    VelronoMsg msg = VelronoApi.getInstance(appContext).request(appContext,
                            VelronoConfig.API_GET_UPDATE, params, false);
                    if (msg != null && msg.statuscode == 1 && msg.data != null) {
                        handleData(new JSONObject(msg.data));
                    }
                } catch (Exception e) {
                    VelronoLog.w(TAG, "update check failed: " + e.getMessage());
                }
            }
        });
    }

    private static void handleData(JSONObject data) {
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
        }
        if (update == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()
                || isDialogShown()) {
            return;
        }
        synchronized (UpdateManager.class) {
            if (sPendingUpdate == update) {
                sPendingUpdate = null;
            }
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

    /**
     * The app left the foreground. Each check is a single request that holds no connection
     * afterwards, so there is nothing to release; a pending offer waits for the next screen.
     */
    public void unregisterConnection() {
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
