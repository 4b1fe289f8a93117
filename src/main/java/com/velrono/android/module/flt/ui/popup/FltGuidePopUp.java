/*
 * Shows a small guide bubble near the top-right of the screen naming a shop, and on dismissal
 * records that the guide was shown for that shop's id. show() builds the PopupWindow once through
 * createPopup(), which inflates the layout and fills it in initViews(), then places the window
 * below the status bar. Nothing is shown when no shop bean was given or no anchor can be found.
 */
package com.velrono.android.module.flt.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseActivity;
import com.velrono.android.basicarc.util.CenteredImageSpan;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

public class FltGuidePopUp {
    private Activity activity;
    private PopupWindow mPopupWindow;
    private ShopUnionBean mShopUnionBean;
    private View mTvCancel;

    public FltGuidePopUp(Activity activity, ShopUnionBean shopUnionBean) {
        this.activity = activity;
        mShopUnionBean = shopUnionBean;
    }

    private void createPopup() {
        // Built only once, so later show calls reuse the same window and text.
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(activity).inflate(R.layout.flt_guide_pop, null);
            initViews(popView);

            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable lets outside touches and the back key dismiss the
            // focusable popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setClippingEnabled(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.FltPopAnimation);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mShopUnionBean) {
                        // The key is the prefix plus the shop id, so id 12 gives
                        // flg_guide_has_shown12. Any dismissal sets it, whether from the close
                        // button or an outside touch.
                        VelronoPerference.saveBoolean(activity, "flg_guide_has_shown" + mShopUnionBean.getId(), true);
                    }
                }
            });
        }
    }

    private void initViews(View popView) {
        mTvCancel = popView.findViewById(R.id.close);
        TextView tvContent = (TextView) popView.findViewById(R.id.tv_guide_text);
        if (mShopUnionBean != null) {
            String shopName = mShopUnionBean.getName();
            // Names longer than five characters are cut to their first five, so ABCDEFG becomes
            // ABCDE.
            if (shopName != null && shopName.length() > 5) {
                shopName = shopName.substring(0, 5);
            }
            String tip = String.format(activity.getString(R.string.flt_guide_text), shopName);
            SpannableString sp = new SpannableString(tip);
            // The three-character ··· marker in the formatted string is covered by an icon span.
            // The string resource must contain the marker, since indexOf would otherwise give -1.
            int start = tip.indexOf("···");
            activity.getResources().getDrawable(R.drawable.icon_span_more);
            sp.setSpan(new CenteredImageSpan(activity, R.drawable.icon_span_more), start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(sp);
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void show(View view) {
        if (mShopUnionBean == null) {
            return;
        }
        createPopup();
        View anchor = view;
        if (anchor == null) {
            // With no anchor given, the base layout of a BaseActivity is used instead. Any other
            // activity gets no popup.
            if (activity instanceof BaseActivity) {
                anchor = ((BaseActivity) activity).mBaseLayout;
            } else {
                return;
            }
        }
        try {
            mPopupWindow.update();
            // The popup sits flush right, 30dp below the status bar. For example, a 72px status
            // bar at density 3 gives 72 + 90 = 162px from the top.
            int x = Utils.dip2px(activity, 30);
            mPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, Utils.getStatusBarHeight(activity) + x);
        } catch (Exception e) {
        }
    }

}
