/*
 * Keeps the static CustomToast.isFinished flag in step with the host activity: the flag is cleared
 * when the activity is created and set on pause only if the activity is finishing. init must run
 * before onPause, because the pause check reads the stored activity.
 */
package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.ui.activity.widget.CustomToast;

/**
 * 自定义toast管理
 */
public class CustomToastManager implements IActivityLifeCycle {

    private Activity mAcitivity;

    @Override
    public void init(Activity activity) {
        mAcitivity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        CustomToast.isFinished = false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        tryToHideCustomToast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 尝试着隐藏自定义toast
     */
    private void tryToHideCustomToast() {
        // A pause that is not a finish, such as another activity covering this one, leaves the
        // flag false.
        if (mAcitivity.isFinishing()) {
            CustomToast.isFinished = true;
        }
    }

}
