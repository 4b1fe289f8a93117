package com.velrono.android.basicarc.util.imageloader;

import android.support.v4.app.Fragment;

import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;

/**
 * Hidden support fragment that holds a fragment's ImageJobManager and clears its jobs when the
 * fragment is destroyed.
 */
public class SupportRequestManagerFragment extends Fragment {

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
