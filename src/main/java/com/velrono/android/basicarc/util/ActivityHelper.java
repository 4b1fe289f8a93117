package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.webview.ui.activity.BrowserInnerActivity;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

/**
 * Page navigation of one activity: web pages (the outer browser for shop and outside links, the
 * inner browser for the app's own pages), the home tab, and plain activity starts.
 */
public class ActivityHelper {

    private final Activity mActivity;

    private ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public static ActivityHelper createInstance(Activity activity) {
        return new ActivityHelper(activity);
    }

    /**
     * Opens the outer browser with the page extras (url, lc, shop_id, ...).
     */
    public void goUrl(Bundle params, boolean withAnim) {
        openBrowser(BrowserThridActivity.class, params, withAnim);
    }

    /**
     * Opens the inner browser, for the app's own pages.
     */
    public void goUrlSuper(Bundle params, boolean withAnim) {
        openBrowser(BrowserInnerActivity.class, params, withAnim);
    }

    public void goUrlInternal(String url, String title, String lc) {
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("shop_title", title);
        params.putString("lc", lc);
        goUrlSuper(params, true);
    }

    private void openBrowser(Class<?> target, Bundle params, boolean withAnim) {
        if (mActivity == null || params == null) {
            return;
        }
        Intent intent = new Intent(mActivity, target);
        intent.putExtras(params);
        mActivity.startActivity(intent);
        if (withAnim) {
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Back to the main tab screen, closing the screens above it.
     */
    public void goHome() {
        if (mActivity == null || VelronoApplication.mIGetActivityClass == null) {
            return;
        }
        Intent intent = new Intent(mActivity, VelronoApplication.mIGetActivityClass.getMainTabActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public static void startActivity(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity != null && intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Started from the fragment when it is attached, so the result comes back to it.
     */
    public static void startActivityForResult(Fragment fragment, Activity activity, Intent intent, int requestCode) {
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(activity, intent, requestCode);
        }
    }
}
