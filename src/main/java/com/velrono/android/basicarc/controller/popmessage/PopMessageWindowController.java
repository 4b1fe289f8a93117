/*
 * Builds, caches and shows one popup message for a single scope. A caller first calls
 * createPopupWindow or createPopupWindowAsync. Each rejects a null or already-seen bean, has
 * PopMessageViewFactory build a view and fills it. Only when that succeeds does it replace the
 * held PopMessagePopUp and record the bean's ID and update time in preferences. The page must also
 * report focus through setActivityWindowHasFocus. Only then does showPopMessageWindow display a
 * held window that is not already showing. The size and click listener apply only to whichever
 * window is held when they are called.
 */
package com.velrono.android.basicarc.controller.popmessage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.model.bean.PopMessageBean;
import com.velrono.android.basicarc.ui.view.popMessage.BasePopMessageView;
import com.velrono.android.basicarc.ui.widget.popup.PopMessagePopUp;

/**
 * 处理一个功能的 Pop Message 的显示逻辑
 */
public class PopMessageWindowController {

    public static final String SCOPE_ALL = "all";
    // 超返中心
    public static final String SCOPE_SUPER_FAN = "superfan";

    /**
     * The scope string is prepended to these keys, so each scope keeps its own cached ID and
     * stamp; with SCOPE_ALL the ID key becomes "allpop_message_id".
     */
    private static final String KEY_POP_MESSAGE_ID = "pop_message_id";
    private static final String KEY_POP_MESSAGE_STAMP = "pop_message_stamp";

    private String mScope = SCOPE_ALL;

    // 页面是否获得焦点，只有获得焦点时候才可以显示
    private boolean mActivityWindowHasFocus = false;

    /**
     * Null until a create call succeeds; each later success dismisses the old window if showing
     * and replaces it.
     */
    private PopMessagePopUp mPopMessageWindow;

    public PopMessageWindowController(String scope) {
        mScope = scope;
    }

    /**
     * 根据信息启动广告
     *
     * @param popMessageBean 广告类型和数据
     */
    public boolean createPopupWindow(Context context, PopMessageBean popMessageBean) {
        // A bean matching the cached ID and stamp is refused before any view is built, so the same
        // message is not offered twice.
        if (popMessageBean == null || isDuplicateData(context, popMessageBean)) {
            return false;
        }

        BasePopMessageView popMessageView = PopMessageViewFactory.getPopMessageView(context, popMessageBean);
        if (popMessageView != null) {
            // The view is filled first; if that fails, the current window and the cached ID and
            // stamp stay as they were.
            boolean updateViewSuccess = popMessageView.updateView(popMessageBean);
            if (updateViewSuccess) {
                hidePopMessageWindow();
                mPopMessageWindow = new PopMessagePopUp(popMessageView);
                // The bean is recorded only after its view succeeded, so a message that failed to
                // render is not marked as seen and can be tried again.
                cachePopMessage(context, popMessageBean);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 这个方法是异步更新view里面的内容
     *
     * @param context
     * @param popMessageBean
     */
    public void createPopupWindowAsync(Context context, PopMessageBean popMessageBean, @NonNull CreatePopMessageCallback callback) {
        if (popMessageBean == null || isDuplicateData(context, popMessageBean)) {
            // Every early exit reports through callback.createFail instead of a return value.
            VelronoLog.e("wenli", "重复数据或者" + "没有数据：" + (popMessageBean == null));
            callback.createFail();
            return;
        }

        BasePopMessageView popMessageView = PopMessageViewFactory.getPopMessageView(context, popMessageBean);
        if (popMessageView != null) {
            popMessageView.updateViewAsync(popMessageBean, new CreatePopMessageCallback() {
                @Override
                public void createSuccess() {
                    // Runs when the view finishes its asynchronous fill; the cache and window
                    // change here rather than at call time, so a failed fill changes nothing.
                    cachePopMessage(context, popMessageBean);
                    hidePopMessageWindow();
                    mPopMessageWindow = new PopMessagePopUp(popMessageView);
                    callback.createSuccess();
                }

                @Override
                public void createFail() {
                    callback.createFail();
                }
            });
        } else {
            callback.createFail();
        }
    }

    /**
     * 缓存当前就广告信息： ID 和 更新时间戳
     *
     * @param context
     * @param popMessageBean
     */
    private void cachePopMessage(@NonNull Context context, @NonNull PopMessageBean popMessageBean) {
        VelronoPreference.saveString(context, mScope + KEY_POP_MESSAGE_ID, popMessageBean.getId());
        VelronoPreference.saveLong(context, mScope + KEY_POP_MESSAGE_STAMP, popMessageBean.getLastUpdateTime());
    }

    /**
     * 是否和缓存的广告信息重复了
     * 判断依据：ID相同，且缓存时间 >= 本次更新时间
     *
     * @param context
     * @return
     */
    private boolean isDuplicateData(Context context, @NonNull PopMessageBean popMessageBean) {
        // A bean without an ID is never treated as a duplicate, so it passes each time it is
        // passed in.
        if (TextUtils.isEmpty(popMessageBean.getId())) {
            return false;
        }

        String preId = VelronoPreference.getString(context, mScope + KEY_POP_MESSAGE_ID, "");
        long preStamp = VelronoPreference.getLong(context, mScope + KEY_POP_MESSAGE_STAMP, 0);
        boolean sameId = false;
        if (!TextUtils.isEmpty(preId)) {
            sameId = preId.equals(popMessageBean.getId());
        }

        // Example: a cached ID "A" with stamp 100 blocks a bean "A" stamped 100 or less, but a
        // bean "A" stamped 101, or any other ID, passes.
        return sameId && preStamp >= popMessageBean.getLastUpdateTime();
    }


    /**
     * 设置弹出广告框的宽和高
     *
     * @param width
     * @param height
     */
    public void setWindowWidthAndHeight(int width, int height) {
        if (mPopMessageWindow != null) {
            mPopMessageWindow.setWidth(width);
            mPopMessageWindow.setHeight(height);
        }
    }


    /**
     * 在页面获得焦点后就可以显示 PopMessage 了
     */
    public void setActivityWindowHasFocus() {
        // No shown method sets the flag back to false, so once the page has had focus it stays
        // eligible.
        mActivityWindowHasFocus = true;
    }

    /**
     * 显示自定义的 PopWindow
     *
     * @param parentView 父布局
     * @param xOffset    X偏移
     * @param yOffset    Y偏移
     */
    public boolean showPopMessageWindow(@NonNull View parentView, int xOffset, int yOffset) {
        // Both conditions must hold: the page has reported focus, and a created window exists that
        // is not already showing; otherwise nothing is shown and false is returned.
        if (mActivityWindowHasFocus && hasPopMessageNeedShow()) {
            mPopMessageWindow.showAsDropDown(parentView, xOffset, yOffset);
            return true;
        }
        return false;
    }

    /**
     * 隐藏 PopWindow
     */
    public void hidePopMessageWindow() {
        // Only dismisses; the window stays held, so hasPopMessageNeedShow becomes true again and
        // showPopMessageWindow can show it again.
        if (isPopMessageShowing()) {
            mPopMessageWindow.dismiss();
        }
    }

    /**
     * Also drops the held window, but only when it was showing; a created but unshown window stays
     * held.
     */
    public void hideAndClearPopMessageWindow() {
        if (isPopMessageShowing()) {
            mPopMessageWindow.dismiss();
            mPopMessageWindow = null;
        }
    }

    /**
     * 是否有 PopMessage 待显示：条件是 createPopupWindow() 被调用过且之前没显示过
     *
     * @return
     */
    public boolean hasPopMessageNeedShow() {
        return mPopMessageWindow != null && !mPopMessageWindow.isShowing();
    }

    /**
     * 判断当前 PopWindow 是否显示着
     *
     * @return
     */
    public boolean isPopMessageShowing() {
        return mPopMessageWindow != null && mPopMessageWindow.isShowing();
    }

    /**
     * 设置跳转监听
     *
     * @param onViewClickListener
     */
    public void setOnClickListener(OnViewClickListener onViewClickListener) {
        // Has an effect only after a successful create, since the listener goes onto the view of
        // the window held now; a later create brings a new view without it.
        if (mPopMessageWindow != null && mPopMessageWindow.getContentView() instanceof BasePopMessageView) {
            BasePopMessageView contentView = (BasePopMessageView) mPopMessageWindow.getContentView();
            contentView.setBtnOnClickListener(onViewClickListener);
        }
    }

    public interface OnViewClickListener {
        void onClick(@NonNull PopMessageBean popMessageBean);
    }
}
