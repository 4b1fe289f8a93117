package com.velrono.android.basicarc.util.ifanli;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.util.ifanli.base.IfanliAction;
import com.velrono.android.basicarc.util.ifanli.base.IfanliException;
import com.velrono.android.module.webview.ui.activity.BrowserInnerActivity;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

/**
 * Last step of routing: starts the screen of an IfanliAction, for a result when it has a
 * request code, from the fragment when one is set. Web targets open the outer browser (wb 1) or
 * the inner one (wb 2); need_anim=0 in the link turns the transition off.
 */
public class PageNavigator {

    private final Context mContext;
    private final Parameters mParams;
    private Fragment mFragment;

    public PageNavigator(Context context, Parameters params) {
        mContext = context;
        mParams = params;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public boolean handleIfanliAction(IfanliAction action) throws IfanliException {
        if (action == null || action.getTarget() == null) {
            return false;
        }
        Intent intent;
        if (action.getTargetType() == IfanliAction.TARGET_INTENT && action.getTarget() instanceof Intent) {
            intent = (Intent) action.getTarget();
        } else if (action.getTargetType() == IfanliAction.TARGET_WEB && action.getTarget() instanceof Bundle) {
            Bundle bundle = (Bundle) action.getTarget();
            Class<?> browser = bundle.getInt("wb") == 2 ? BrowserInnerActivity.class : BrowserThridActivity.class;
            intent = new Intent(mContext, browser);
            intent.putExtras(bundle);
        } else {
            throw new IfanliException("unknown target type " + action.getTargetType());
        }
        if (!action.isForceKeepCurrentActivity() && mContext instanceof Activity) {
            ComponentName target = intent.getComponent();
            if (target != null && target.getClassName().equals(mContext.getClass().getName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        int requestCode = action.getRequestCode();
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        if (mContext instanceof Activity && mParams != null && "0".equals(mParams.getParameter("need_anim"))) {
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
        return true;
    }
}
