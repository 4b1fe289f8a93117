/*
 * Shows a full-screen popup asking whether to save a shop login and forwards each of the three
 * choices to a listener. The layout and its button handlers are set up once in the constructor,
 * the message is filled in by setMsg, and the PopupWindow itself is created on the first
 * showPopupWindow call and reused after that.
 */
package com.velrono.android.module.webview.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.lib.R;

public class SaveShopAccountPopupWindow {
    private PopupWindow mPopupWindow;
    private ViewGroup.LayoutParams mLayoutParams;
    private View mParent;
    private View mRootView;
    private OnPopupClickListener mListener;

    public interface OnPopupClickListener {
        void onClickRemember();

        void onClickNotSaveTemp();

        void onClickNever();
    }

    /**
     * Each button handler closes the popup before calling the listener, which may be null.
     */
    public SaveShopAccountPopupWindow(Context context, View parent, OnPopupClickListener listener) {
        mParent = parent;
        mListener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.popup_save_shop_account, null);
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mRootView.findViewById(R.id.tv_remember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickRemember();
                }
            }
        });
        mRootView.findViewById(R.id.tv_not_save_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickNotSaveTemp();
                }
            }
        });
        mRootView.findViewById(R.id.tv_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickNever();
                }
            }
        });
    }

    /**
     * 设置用户登录成功后提示语的商家名和用户
     */
    public void setMsg(String shopId, String userName) {
        // The text is built as prefix string, shop name, user name, then suffix string, with no
        // separators added between them.
        StringBuffer sb = new StringBuffer();
        sb.append(mParent.getContext().getString(R.string.need_remember_pwd2));
        sb.append(getShopName(shopId));
        sb.append(userName);
        sb.append(mParent.getContext().getString(R.string.need_remember_pwd3));
        TextView tv = (TextView) mRootView.findViewById(R.id.tv_msg);
        tv.setText(sb.toString());
    }

    /**
     * Returns an empty string when the id is null, the shop is unknown, or the found record lacks
     * a name or an id.
     */
    private String getShopName(String shopId) {
        if (shopId == null) {
            return "";
        }
        ShopUnionBean dsb = VelronoBusiness.getInstance(mParent.getContext())
                .getShopById(shopId);
        if (dsb != null && dsb.getName() != null && dsb.getId() != null) {
            return dsb.getName();
        }
        return "";
    }

    public void showPopupWindow() {
        if (mPopupWindow == null) {
            // Created once and reused; the width and height come from MATCH_PARENT, so it fills
            // the window.
            mPopupWindow = new PopupWindow(mRootView, mLayoutParams.width, mLayoutParams.height);
            // Focusable with outside touches on, so it takes input while shown; the soft keyboard
            // is kept hidden.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
