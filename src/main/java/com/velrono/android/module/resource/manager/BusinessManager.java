package com.velrono.android.module.resource.manager;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.velrono.android.module.resource.model.BusinessResourceApi;
import com.velrono.android.module.resource.model.BusinessResourceParam;

/**
 * Refreshes the business (dynamic) resource when the app comes to the foreground and keeps it in
 * the file LaunchManager.loadGetResourceCacheString("dynamic") reads.
 */
public class BusinessManager {

    private static BusinessManager sInstance;

    private volatile boolean mRunning;

    public static synchronized BusinessManager getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessManager();
        }
        return sInstance;
    }

    /**
     * Fetches in the background; an unchanged or failed answer keeps the old file.
     */
    public void doBackToForground() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = new BusinessResourceApi(VelronoApplication.instance)
                            .getResourceData(new BusinessResourceParam(VelronoApplication.instance));
                    if (!TextUtils.isEmpty(content)) {
                        FileUtil.saveFile2InternalStorage(VelronoApplication.instance,
                                "Resource5.4_" + ResourceUtils.KEY_DYNAMIC, content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mRunning = false;
                }
            }
        }, "BusinessResource").start();
    }
}
