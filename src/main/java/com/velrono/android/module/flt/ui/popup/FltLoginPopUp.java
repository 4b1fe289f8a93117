/*
 * Shows a full-screen login prompt for a shop. Its title, description and images come from the
 * shop bean's On or Off fields, chosen by type, with gaps filled from FltManager's default tips.
 * show() builds the window once through createPopup() and initViews(), which calls getPopBean() to
 * pick texts and images. After a successful show, it logs a unionlogin_popup_display event with
 * the shop id and an isunion flag. The caller's dismiss listener is forwarded when the popup
 * closes.
 */
package com.velrono.android.module.flt.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.ui.activity.base.BaseActivity;
import com.velrono.android.basicarc.util.ImageUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;
import com.velrono.android.module.flt.manager.FltManager;
import com.velrono.android.module.flt.model.FltPopBean;

import java.util.HashMap;
import java.util.Map;

public class FltLoginPopUp {
    private Activity activity;
    private PopupWindow mPopupWindow;
    private ShopUnionBean mShopUnionBean;
    /**
     * Called from the popup's own dismiss listener; it may be null.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;
    // 弹窗类型：1 使用 On 文案，2 使用 Off 文案
    int type;


    public FltLoginPopUp(Activity activity, ShopUnionBean bean, int type, PopupWindow.OnDismissListener onDismissListener) {
        this.activity = activity;
        mOnDismissListener = onDismissListener;
        mShopUnionBean = bean;
        this.type = type;
    }

    private void createPopup() {
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(activity).inflate(R.layout.flt_login_pop, null);
            initViews(popView);

            // Fills the screen over a translucent background, so the prompt overlays the whole
            // activity.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_translucent));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setClippingEnabled(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(false);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mOnDismissListener) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });
        }
    }

    private void initViews(View popView) {
        ImageView ivLogoBg = (ImageView) popView.findViewById(R.id.iv_logo_bg);
        ImageView ivLogo = (ImageView) popView.findViewById(R.id.iv_logo);
        TextView tvTitle = (TextView) popView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) popView.findViewById(R.id.tv_content);
        TextView tvBtn = (TextView) popView.findViewById(R.id.tv_iknow);
        RelativeLayout rlLogoLayout = (RelativeLayout) popView.findViewById(R.id.logo_layout);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlLogoLayout.getLayoutParams();
        // The logo area is the screen width minus 25dp on each side, at a 650:235 ratio. For
        // example, 1080px at density 3 gives 1080 - 150 = 930 wide and 930 * 235 / 650 = 336 high,
        // after integer division.
        int width = VelronoApplication.SCREEN_WIDTH - Utils.dip2px(activity, 25 * 2);
        layoutParams.width = width;
        layoutParams.height = width * 235 / 650;
        rlLogoLayout.setLayoutParams(layoutParams);

        FltPopBean bean = getPopBean();

        String title = bean.getTitle();
        String desc = bean.getDesc();
        String bigImg = bean.getBigImage();
        String bgImg = bean.getBgImage();

        if (!TextUtils.isEmpty(title)) {
            // Each literal {%s} is replaced by the shop name as passed through Utils.nullToBlank.
            title = title.replace("{%s}", Utils.nullToBlank(mShopUnionBean.getName()));
        }

        if (!TextUtils.isEmpty(desc)) {
            desc = desc.replace("{%s}", Utils.nullToBlank(mShopUnionBean.getName()));
        }

        tvTitle.setText(Utils.nullToBlank(title));
        tvContent.setText(Utils.nullToBlank(desc));

        // Without a big image, the background image is drawn behind the shop's own icon. With one,
        // the big image fills the area and the icon is hidden.
        if (TextUtils.isEmpty(bigImg)) {
            ImageUtils.displayImg(activity, bgImg, ivLogoBg, R.drawable.flt_pop_bg_default);
            ImageUtils.displayImg(activity, mShopUnionBean.getIcon(), ivLogo, R.drawable.stub_circle);
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            // getDefaultIcon returns -1 for every id, so -1 is what displayImg receives here.
            int defaultIcon = getDefaultIcon(mShopUnionBean.getId());
            ImageUtils.displayImg(activity, bigImg, ivLogoBg, defaultIcon);
            ivLogo.setVisibility(View.GONE);
        }

    }

    private int getDefaultIcon(String id) {
        return -1;
    }

    /**
     * Type 2 takes the Off texts and big image, and type 1 the On ones. Any other type starts with
     * empty texts and no image.
     */
    private FltPopBean getPopBean() {
        FltPopBean bean = new FltPopBean();

        String title = "";
        String desc = "";
        String bigImg = null;
        String bgImg = null;

        if (type == 2) {
            title = mShopUnionBean.getText1Off();
            desc = mShopUnionBean.getText2Off();
            bigImg = mShopUnionBean.getBigImgurlOff();
        } else if (type == 1) {
            title = mShopUnionBean.getText1On();
            desc = mShopUnionBean.getText2On();
            bigImg = mShopUnionBean.getBigImgurlOn();
        }

        //使用默认数据
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(bigImg)) {
            Pair<String, String>[] defaultData = FltManager.getInstance().getDefaultTipsData();
            if (defaultData != null && defaultData.length == 3) {
                if (type == 2) {
                    bgImg = defaultData[0].second;
                    if (TextUtils.isEmpty(title)) {
                        title = defaultData[1].second;
                    }
                    if (TextUtils.isEmpty(desc)) {
                        desc = defaultData[2].second;
                    }
                } else if (type == 1) {
                    bgImg = defaultData[0].first;
                    if (TextUtils.isEmpty(title)) {
                        title = defaultData[1].first;
                    }
                    if (TextUtils.isEmpty(desc)) {
                        desc = defaultData[2].first;
                    }
                }
            }
        }

        // bgImg stays null when the defaults weren't consulted or weren't available. It is read
        // only when bigImg is empty.
        bean.setTitle(title);
        bean.setDesc(desc);
        bean.setBigImage(bigImg);
        bean.setBgImage(bgImg);

        return bean;
    }

    public void show(View view) {
        // initViews reads the shop's name, icon and id, so no popup is built without a shop.
        if (mShopUnionBean == null) {
            return;
        }
        createPopup();
        View anchor = view;
        if (anchor == null) {
            if (activity instanceof BaseActivity) {
                anchor = ((BaseActivity) activity).mBaseLayout;
            } else {
                return;
            }
        }
        try {
            mPopupWindow.update();
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            VelronoLog.e("FltLoginPopUp", "show popup failed", e);
            // Returning here keeps the display event from being logged for a popup that never
            // appeared.
            return;
        }
        // 上报弹窗展示埋点
        String isunion;
        // isunion is 0 only for type 2; type 1 and any other type log 1.
        if (type == 2) {
            isunion = "0";
        } else {
            isunion = "1";
        }

        Map<String, String> kvMap = new HashMap<>();
        kvMap.put("ptid", mShopUnionBean.getId());
        kvMap.put("isunion", isunion);
        UserActLogCenter.onEvent(activity, "unionlogin_popup_display", kvMap);
    }
}
