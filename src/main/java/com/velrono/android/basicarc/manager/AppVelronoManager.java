package com.velrono.android.basicarc.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps that web pages recommend for rebates: which of them the device already has, and the
 * download of a recommended app's APK through the system download manager.
 */
public class AppVelronoManager {

    private static AppVelronoManager sInstance;

    private AppVelronoManager() {
    }

    public static synchronized AppVelronoManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppVelronoManager();
        }
        return sInstance;
    }

    /** The package names of the list that are installed on the device. */
    public List<String> filter(List<String> packageNames) {
        List<String> installed = new ArrayList<String>();
        if (packageNames == null || VelronoApplication.instance == null) {
            return installed;
        }
        PackageManager pm = VelronoApplication.instance.getPackageManager();
        for (String pn : packageNames) {
            if (TextUtils.isEmpty(pn)) {
                continue;
            }
            try {
                pm.getPackageInfo(pn, 0);
                installed.add(pn);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    /**
     * Starts downloading an app's APK; the system shows the progress and offers the install.
     *
     * @param cd   the page's data for this app (shown as the download's description)
     * @param pn   the app's package name (names the file)
     * @param durl the APK's address
     */
    public void downloadAPK(String cd, String pn, String durl) {
        Context context = VelronoApplication.instance;
        if (context == null || TextUtils.isEmpty(durl)) {
            return;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(durl));
        request.setTitle(TextUtils.isEmpty(pn) ? "app" : pn);
        if (!TextUtils.isEmpty(cd)) {
            request.setDescription(cd);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                (TextUtils.isEmpty(pn) ? "app" : pn) + ".apk");
        dm.enqueue(request);
    }
}
