/*
 * Uploads the crash log saved in the app's SD cache directory. DispatchManager is asked whether to
 * upload and, through its listener, supplies the target URL. The file is then gzipped, DES-encoded
 * and sent through VelronoApi, and it is deleted only after an upload that reports success.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;

import com.velrono.android.basicarc.interfaces.DispatchListener;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.UploadParam;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadManager {

    private static UploadManager instance;
    /**
     * Held weakly and replaced with the application context on every getInstance() call.
     */
    private static WeakReference<Context> mContext;

    public static UploadManager getInstance(Context mcontext) {
        if (instance == null) {
            instance = new UploadManager();
        }
        mContext = new WeakReference<Context>(mcontext.getApplicationContext());
        return instance;
    }

    public void uploadCrashInfo() {
        String path =  Utils.getSDPath();
        path += VelronoConfig.VELRONO_CACHE_DIR + "crash.txt";
        final File file = new File(path);
        dispatch(file);
    }


    private void dispatch(final File file) {
        DispatchManager dispatchManager = new DispatchManager(mContext.get());
        dispatchManager.dispatch(new DispatchListener() {
            @Override
            public void onNotUpload() {

            }

            @Override
            public void onException() {

            }

            @Override
            public void onUpload(String url) {
                // Only a successful upload deletes the file; on failure it is kept for a later
                // attempt.
                boolean result = uploadCrashFile(url, file);
                if (result) {
                    file.delete();
                }
            }
        }, "3");
    }

    private boolean uploadCrashFile(String url, File file) {
        boolean result = false;
        // A missing file returns false before any request is built.
        if (file == null || !file.exists())
            return result;
        UploadParam param = new UploadParam(mContext.get());
        param.t = String.valueOf(VelronoUtils.getCurrentTimeSeconds());
        param.url = url;
        param.setApi(url);
        param.type = 3;
        // Any failure while compressing or encoding returns false, and the file is kept.
        try {
            param.body = DES.encodeOnly("CHANGEME", Utils.gzipText(file));
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            result = VelronoApi.getInstance(mContext.get()).upload(param);
        } catch (HttpException e) {
        }
        return result;
    }
}
