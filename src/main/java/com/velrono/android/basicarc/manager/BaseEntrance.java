package com.velrono.android.basicarc.manager;

import android.content.Intent;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.PromotionBean;
import com.velrono.android.basicarc.model.bean.PromotionFrame;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrance of one module of the app (main tab, search, 9.9, superfan): counts the screens of the
 * module that are open, starts and ends the module with the first and the last, and while one of
 * them shows runs the delayed promotions of the module's position.
 */
public abstract class BaseEntrance {

    private final List<Object> mHosts = new ArrayList<Object>();
    private final DelayedPromotionManager mDelayedPromotionManager = new DelayedPromotionManager();

    /** The module's position in the promotion config. */
    public abstract String getPos();

    /** The first screen of the module was opened. */
    public abstract void doWhenModuleStart();

    /** The last screen of the module was closed. */
    public abstract void doWhenModuleEnd();

    public void onRegister(Object host) {
        if (host == null || mHosts.contains(host)) {
            return;
        }
        mHosts.add(host);
        if (mHosts.size() == 1) {
            doWhenModuleStart();
        }
    }

    public void onUnregister(Object host) {
        if (mHosts.remove(host) && mHosts.isEmpty()) {
            mDelayedPromotionManager.updatePromotionBean(null);
            doWhenModuleEnd();
        }
    }

    /**
     * A screen of the module came to the front: its promotions are checked and timed anew, and a
     * 9.9 or search screen is sent its position's promotion while the live frame is not yet shown.
     */
    public void onShow() {
        PromotionBean pb = PromotionStruct.getPromotionFromGlobalCache(getPos());
        mDelayedPromotionManager.updatePromotionBean(pb, true);
        String action = "nine".equals(getPos()) ? Const.ACTION_PROMOTION_NINE
                : "mainsearch".equals(getPos()) ? Const.ACTION_PROMOTION_MAINSEARCH : null;
        PromotionFrame frame = pb == null ? null : pb.getFirstAvailableFrame();
        if (action != null && frame != null
                && !VelronoLocalEngine.getInstance(VelronoApplication.instance).hasPromotionShown(frame.getId())) {
            VelronoApplication.instance.sendBroadcast(new Intent(action).putExtra("data", pb));
        }
    }

    /** The screen left the front: pending promotion timers stop. */
    public void onHide() {
        mDelayedPromotionManager.updatePromotionBean(null);
    }

    public DelayedPromotionManager getDelayedPromotionManager() {
        return mDelayedPromotionManager;
    }
}
