package com.velrono.android.module.webview.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.model.bean.GoshopInfoYqg;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Title bar of the shop browser: back and close, the title, the rebate-rule area (a warn icon and
 * the rule tip), the favourite star, the "more" button with its menu (refresh, favourite, share,
 * favourites list, FLT) and the page progress line. Clicks on its parts go to the listener set
 * with setOnViewClickListener (the ids velrono_dec_area, iv_left, iv_close, iv_right_area,
 * iv_favorite and the menu rows).
 */
public class BrowserThirdTitleBarView extends RelativeLayout {

    public interface OnMenuPopShowListener {
        void onShow();
    }

    public View flDecArea;
    public TextView titleTxt;
    public TextView titleTxtView;
    public View titleCloseView;
    public ImageView titleFavView;
    public ImageView warnIconImg;
    public ProgressBar mProgress;

    private TextView mDecText;
    private View mRightArea;
    private View.OnClickListener mOuterListener;
    private OnMenuPopShowListener mMenuPopShowListener;
    private PopupWindow mMenuPop;
    private PopupWindow mTipsPop;
    private PopupWindow mYqgPop;
    private boolean mFavStatus;
    private int mFavType = 1;
    private boolean mVelronoRuleDisabled;
    /**
     * Menu rows shown, by IWebViewUI's masks; refresh is always there.
     */
    private int mMenuMask = IWebViewUI.SHARE_MENU_MASK;

    private final View.OnClickListener mInnerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (v.getId() == R.id.iv_right_area && isMoreAvailable()) {
                showMenuPop();
            } else if (v.getId() == R.id.iv_pop_close || isMenuRow(v.getId())) {
                dismissMenuPop();
            }
            if (mOuterListener != null) {
                mOuterListener.onClick(v);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public BrowserThirdTitleBarView(Context context) {
        this(context, null);
    }

    public BrowserThirdTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.web_browser_third_title_bar, this, true);
        flDecArea = findViewById(R.id.velrono_dec_area);
        titleTxt = findViewById(R.id.tv_title);
        titleTxtView = titleTxt;
        titleCloseView = findViewById(R.id.iv_close);
        titleFavView = findViewById(R.id.iv_favorite);
        warnIconImg = findViewById(R.id.iv_warn);
        mDecText = findViewById(R.id.tv_dec);
        mProgress = findViewById(R.id.pb_title_progress);
        mRightArea = findViewById(R.id.iv_right_area);
        flDecArea.setOnClickListener(mInnerListener);
        findViewById(R.id.iv_left).setOnClickListener(mInnerListener);
        titleCloseView.setOnClickListener(mInnerListener);
        titleFavView.setOnClickListener(mInnerListener);
        mRightArea.setOnClickListener(mInnerListener);
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        mOuterListener = listener;
    }

    public void setOnMenuPopShowListener(OnMenuPopShowListener listener) {
        mMenuPopShowListener = listener;
    }

    private boolean isMenuRow(int id) {
        return id == R.id.row_refresh || id == R.id.row_fav || id == R.id.row_share
                || id == R.id.row_favorite || id == R.id.row_flt;
    }

    /**
     * The "more" menu exists once any row besides refresh is enabled.
     */
    public boolean isMoreAvailable() {
        return mMenuMask != 0;
    }

    /**
     * Shows (showMenu has the pos bit) or hides the menu row of mask pos.
     */
    public void setMoreMenu(int pos, int showMenu) {
        if ((showMenu & pos) != 0) {
            mMenuMask |= pos;
        } else {
            mMenuMask &= ~pos;
        }
    }

    private void showMenuPop() {
        if (!isAttachedToWindow()) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(R.layout.web_browser_more_menu, null);
        content.findViewById(R.id.row_refresh).setOnClickListener(mInnerListener);
        bindRow(content, R.id.row_share, IWebViewUI.SHARE_MENU_MASK);
        bindRow(content, R.id.row_fav, IWebViewUI.FAV_MENU_MASK);
        bindRow(content, R.id.row_flt, IWebViewUI.FLT_MENU_MASK);
        bindRow(content, R.id.row_favorite, IWebViewUI.FAV_ACTION_MENU_MASK);
        content.findViewById(R.id.iv_pop_close).setOnClickListener(mInnerListener);
        mMenuPop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPop.showAsDropDown(mRightArea);
        if (mMenuPopShowListener != null) {
            mMenuPopShowListener.onShow();
        }
    }

    private void bindRow(View content, int id, int mask) {
        View row = content.findViewById(id);
        row.setVisibility((mMenuMask & mask) != 0 ? View.VISIBLE : View.GONE);
        row.setOnClickListener(mInnerListener);
    }

    private void dismissMenuPop() {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
            mMenuPop = null;
        }
    }

    public void showTipsPop(String tips) {
        dismissTipsPop();
        if (TextUtils.isEmpty(tips) || !isAttachedToWindow()) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(tips);
        text.setBackgroundResource(R.drawable.web_title_tips_bg);
        int padding = Utils.dip2px(getContext(), 8);
        text.setPadding(padding, padding, padding, padding);
        mTipsPop = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mTipsPop.showAsDropDown(this, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    public void dismissTipsPop() {
        if (mTipsPop != null) {
            mTipsPop.dismiss();
            mTipsPop = null;
        }
    }

    /**
     * The "buy together" entry under the title: its text; a tap runs its action.
     */
    public void showYqg(final GoshopInfoYqg infoYqg) {
        dismissYqgPop();
        if (infoYqg == null || TextUtils.isEmpty(infoYqg.getText()) || !isAttachedToWindow()) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(infoYqg.getText());
        text.setBackgroundResource(R.drawable.web_title_tips_bg);
        int padding = Utils.dip2px(getContext(), 8);
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismissYqgPop();
                if (infoYqg.getAction() != null && getContext() instanceof Activity) {
                    Utils.doAction((Activity) getContext(), infoYqg.getAction(), null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mYqgPop = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mYqgPop.showAsDropDown(this, 0, 0, Gravity.END);
    }

    public void dismissYqgPop() {
        if (mYqgPop != null) {
            mYqgPop.dismiss();
            mYqgPop = null;
        }
    }

    public boolean getFavStatus() {
        return mFavStatus;
    }

    public int getFavType() {
        return mFavType;
    }

    public void setFavType(int type) {
        mFavType = type;
    }

    /**
     * The super (common favourites) star is in use.
     */
    public boolean isSuperFavOpened() {
        return mFavType == 2;
    }

    public void showFav(boolean visible, boolean status) {
        mFavStatus = status;
        titleFavView.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleFavView.setSelected(status);
    }

    public void showCommonFav(boolean visible, boolean status) {
        showFav(visible, status);
    }

    public void refReshCommonFav(boolean positive) {
        mFavStatus = positive;
        titleFavView.setSelected(positive);
    }

    /**
     * Shows the rule area for a shop: the tip text and the warn icon (category 1 rebate, 2 and 3
     * no rebate).
     */
    public void initVelronoWarn(GoshopInfoBean infoBean, int category, int type) {
        if (mVelronoRuleDisabled) {
            return;
        }
        flDecArea.setVisibility(View.VISIBLE);
        warnIconImg.setImageResource(category == 1 ? R.drawable.web_rule_ok : R.drawable.web_rule_warn);
        mDecText.setText(infoBean == null || TextUtils.isEmpty(infoBean.tips)
                ? getContext().getString(R.string.web_velrono_rule) : infoBean.tips);
    }

    public void updateVelronoWarn(GoshopInfoBean infoBean, int category, int type) {
        initVelronoWarn(infoBean, category, type);
    }

    public void resetVelronoWarnAlpha() {
        warnIconImg.setAlpha(1f);
    }

    public void disableTbVelronoRule() {
        mVelronoRuleDisabled = true;
        flDecArea.setVisibility(View.GONE);
    }

    /**
     * Back to the plain centred title (no rule area beside it).
     */
    public void setTitleTxt2Normal() {
        titleTxt.setGravity(Gravity.CENTER);
    }
}
