/*
 * One bottom-bar tab built from a CommonTabBean, with an icon, a title and a red-point marker. The
 * constructor sizes the icon for the tab kind, colors the title through a state list, and hands
 * icon loading to a SelectorImage created on first use. Selection is mirrored into the title's
 * selected and enabled states so the color list can follow it. updateRedPoint shows the red point
 * and onClick clears it, also saving through Utils.spSave the time the tab was last opened and its
 * news text. With a null bean nothing is inflated and the child view fields stay null.
 */
package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.SelectorImage;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

public class PagerTabView extends RelativeLayout {
    private TextView mTvName;
    private ImageView mIvIcon;
    private ImageView mIvNew;
    private CommonTabBean mTabBean;
    private SelectorImage mSelectorImage;
    private boolean mRedPointEnable = true;

    public PagerTabView(Context context, CommonTabBean tabBean) {
        super(context);
        mTabBean = tabBean;
        if (tabBean != null) {
            LayoutInflater.from(context).inflate(R.layout.pager_tab_view, this);
            mTvName = (TextView) findViewById(R.id.tvName);
            mIvIcon = (ImageView) findViewById(R.id.iv_icon);
            mIvNew = (ImageView) findViewById(R.id.tab_red_point);

            // A ColorStateList uses the first state set that matches, so order matters: selected,
            // then pressed, then enabled, with the empty set catching everything else.
            int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, // 选中
                    new int[] { android.R.attr.state_pressed }, // 按下
                    new int[] { android.R.attr.state_enabled }, new int[] {} };

            int green = Utils.parseColor("#43b149", "ff");
            int selectedColor = Utils.parseColor(tabBean.getSelectedFontColor(), "ff", green); // 选中的字体颜色
            int selectedBgColor = Utils.parseColor(tabBean.getSelectedFontColor(), "ff", green); // 按下的字体颜色

            int defaultFontColor = Utils.parseColor(tabBean.getDefaultFontColor(), "ff", Color.BLACK); // 默认的字体颜色
            int defaultBgColor = Utils.parseColor(tabBean.getDefaultFontColor(), "ff", Color.BLACK); // 其他状态的字体颜色

            // Selected and pressed both take the bean's selected font color; the other two take
            // its default font color.
            int[] colors = new int[] { selectedColor, selectedBgColor, defaultFontColor, defaultBgColor };
            ColorStateList cs = new ColorStateList(states, colors);
            mTvName.setTextColor(cs);

            // Activity tabs get a 64×75 dp stretched icon with no top margin, matching the taller
            // slot PagerIndicator2 gives them; plain tabs use a 26 dp square, center-cropped icon
            // 4 dp from the top.
            if (tabBean.isActTab()) {
                LayoutParams iconParams = (LayoutParams) mIvIcon.getLayoutParams();
                iconParams.height = Utils.dip2px(75.0f);
                iconParams.width = Utils.dip2px(64.0f);
                iconParams.topMargin = 0;
                mIvIcon.setLayoutParams(iconParams);
                mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mTvName.setVisibility(View.GONE);
            } else if (tabBean.isActTabWithTitle()) {
                LayoutParams iconParams = (LayoutParams) mIvIcon.getLayoutParams();
                iconParams.height = Utils.dip2px(75.0f);
                iconParams.width = Utils.dip2px(64.0f);
                iconParams.topMargin = 0;
                mIvIcon.setLayoutParams(iconParams);
                mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mTvName.setVisibility(View.VISIBLE);
            } else {
                LayoutParams iconParams = (LayoutParams) mIvIcon.getLayoutParams();
                iconParams.height = Utils.dip2px(getContext(), 26.0f);
                iconParams.width = Utils.dip2px(getContext(), 26.0f);
                iconParams.topMargin = Utils.dip2px(4.0f);
                mIvIcon.setLayoutParams(iconParams);
                mIvIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mTvName.setVisibility(View.VISIBLE);
            }
            // The bean name must not be null.
            mTvName.setText(tabBean.getName().trim());

            // A non-positive id leaves the layout's own icon in place.
            if (tabBean.getIconResId() > 0) {
                mIvIcon.setImageDrawable(getResources().getDrawable(tabBean.getIconResId()));
            }

            updateImage();
        }
    }

    protected void updateImage() {
        // The SelectorImage is built once from the bean's icons and default ids; later calls only
        // call display again.
        if (mSelectorImage == null) {
            mSelectorImage = new SelectorImage(getContext(), mIvIcon, mTabBean.getDefaultIcon(),
                    mTabBean.getSelectedIcon(), mTabBean.getNormalDefaultId(), mTabBean.getSelectedDefaultId());
        }
        mSelectorImage.display();
    }

    public void setRedPointEnalbe(boolean enalbe) {
        mRedPointEnable = enalbe;
    }

    public void onClick() {
        // With red points disabled, a tap neither records anything nor hides the marker.
        if (mRedPointEnable) {
            if (mTabBean != null) {
                String keyLastTime = Utils.obtainKey("key_entry_tab_click_last_time", mTabBean);
                Utils.spSave(keyLastTime, Utils.getUnixTimestamp(), VelronoApplication.instance);

                if (mTabBean.getNews() != null) {
                    String key = Utils.obtainKey("tabbar_message", mTabBean);
                    String value = Utils.transferString(mTabBean.getNews().getInfo_text(),
                            "tabbar_emtry_key_");
                    Utils.spSave(key, value, VelronoApplication.instance);
                }
            }

            // The marker is hidden only when it is a direct child of this tab.
            if (mIvNew != null && indexOfChild(mIvNew) > -1) {
                mIvNew.setVisibility(View.GONE);
            }
        }
    }

    public void updateRedPoint(SuperInfoBean infoBean) {
        if (mRedPointEnable) {
            // Only info_type 1 can show the marker; any other type, or a null bean, hides it.
            if (mIvNew != null && infoBean != null && infoBean.info_type == 1) {
                String msg = null;
                if (infoBean.info_text != null) {
                    msg = infoBean.info_text.trim();
                }

                // A selected tab, or text that is blank after trimming, counts as seen: onClick
                // records it and hides the marker instead.
                if (!isSelected() && !TextUtils.isEmpty(msg)) {
                    mIvNew.setVisibility(VISIBLE);
                } else {
                    onClick();
                }
            } else if (mIvNew != null) {
                mIvNew.setVisibility(GONE);
            }
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mTvName != null) {
            // An unselected title is disabled as well, so it matches neither the selected nor the
            // enabled entry of the color list.
            mTvName.setEnabled(selected);
            mTvName.setSelected(selected);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public CommonTabBean getTabBean() {
        return mTabBean;
    }
}
