package com.velrono.android.basicarc.util;

import android.app.Activity;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;

/**
 * The arguments of {@link Utils#doAction(ActionParam)}: the action, the activity and the lc.
 */
public class ActionParam {
    private SuperfanActionBean action;
    private Activity context;
    private String lc;

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }
}
