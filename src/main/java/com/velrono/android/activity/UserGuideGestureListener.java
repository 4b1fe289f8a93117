/*
 * Handles swipe and tap gestures for the user guide pager, storing each gesture kind in the
 * activity's mOperation before acting. On the last guide image, a left swipe or a click logs an
 * install_guide button event, opens the main activity and finishes the guide. On earlier pages, a
 * left swipe defers to the base listener and a click advances the pager one page.
 */
package com.velrono.android.activity;

import android.content.Context;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.util.GestureListener;

class UserGuideGestureListener extends GestureListener {
    final UserGuideActivity activity;

    UserGuideGestureListener(UserGuideActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean left() {
        boolean isConsume = false;
        this.activity.mOperation = "leftscroll";
        // The last page index is the image count minus one, so with 4 images only page 3 leads to
        // the exit path.
        if (this.activity.currentPage == this.activity.getUserGuideImageIds().length - 1) {
            BtnEventParam param = new BtnEventParam();
            String uuid = this.activity.pageProperty.getUuid();
            param.setUuid(uuid);
            param.setBtnName("install_guide");
            param.put("type", this.activity.mOperation);
            // Step is the one-based page over the total, so page 3 of 4 images gives "4-4".
            param.put("step", (this.activity.currentPage + 1) + "-" + this.activity.getUserGuideImageIds().length);
            UserActLogCenter.onEvent(this.activity, param);
            this.activity.startMainActivity();
            this.activity.finish();
            isConsume = true;
        } else {
            isConsume = super.left();
        }
        return isConsume;
    }

    @Override
    public boolean right() {
        this.activity.mOperation = "rightscroll";
        // A right swipe only tags the operation and leaves paging to the base listener.
        return super.right();
    }

    @Override
    public boolean click() {
        this.activity.mOperation = "nextclick";
        if (this.activity.currentPage == this.activity.getUserGuideImageIds().length - 1) {
            BtnEventParam param = new BtnEventParam();
            String uuid = this.activity.pageProperty.getUuid();
            param.setUuid(uuid);
            param.setBtnName("install_guide");
            param.put("type", this.activity.mOperation);
            param.put("step", (this.activity.currentPage + 1) + "-" + this.activity.getUserGuideImageIds().length);
            UserActLogCenter.onEvent(this.activity, param);
            this.activity.startMainActivity();
            this.activity.finish();
        } else {
            this.activity.vp.setCurrentItem(this.activity.currentPage + 1);
        }
        // A click always reports the gesture as consumed, while left returns the base result on
        // earlier pages.
        return true;
    }
}
