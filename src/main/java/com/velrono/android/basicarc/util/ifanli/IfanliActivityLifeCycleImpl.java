/*
 * On a fresh activity start, reads a "location" string extra and runs it as a link action through
 * Utils.doAction, posted to the decor view so it runs after onCreate returns. init must be called
 * before onCreate, because onCreate reads the stored activity.
 */
package com.velrono.android.basicarc.util.ifanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;

public class IfanliActivityLifeCycleImpl implements IActivityLifeCycle {

    Activity activity;
    /**
     * True once the location link counts as handled, either because the activity is being restored
     * or because the posted action has run.
     */
    boolean locationConsumed;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means the activity is being recreated, so the link is not
        // replayed.
        locationConsumed = savedInstanceState != null;
        if (!locationConsumed) {
            final String location = activity.getIntent().getStringExtra("location");
            if (!TextUtils.isEmpty(location)) {
                activity.getWindow().getDecorView()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                locationConsumed = true;
                                SuperfanActionBean action = new SuperfanActionBean();
                                action.setLink(location);
                                action.setType(2);
                                Utils.doAction(activity, action, "");
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Clears the flag so a location on a new intent is not treated as already consumed.
        locationConsumed = false;
    }

}
