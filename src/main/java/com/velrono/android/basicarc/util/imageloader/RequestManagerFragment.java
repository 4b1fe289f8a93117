package com.velrono.android.basicarc.util.imageloader;

import android.app.Fragment;

import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;

/**
 * Hidden framework fragment that holds an activity's ImageJobManager and clears its jobs when
 * the activity is destroyed.
 */
public class RequestManagerFragment extends Fragment {

    private ImageJobManager mRequestManager;

    public ImageJobManager getRequestManager() {
        return mRequestManager;
    }

    public void setRequestManager(ImageJobManager requestManager) {
        mRequestManager = requestManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestManager != null) {
            mRequestManager.onDestroy();
        }
    }
}
