/*
 * Horizontal, scrollable strip of text tabs, each a RelativeLayout holding a centered title and a
 * bottom underline, all in one IcsLinearLayout row. Tapping a tab asks the OnTabSelectedListener
 * whether to switch. Only a true answer recolors the titles, updates mSelectedIndex and posts a
 * smooth scroll that centers the tab. onMeasure splits the bar's width evenly into mTabWidth,
 * which the inner TabView and LineView read during their own measure. mTvList and the row's
 * children grow together, one entry per tab, so both are indexed by tab position.
 */
package com.velrono.android.module.mainsearch.input.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.view.TangFont2TextView;
import com.velrono.android.basicarc.ui.view.customPagerIndicator.IcsLinearLayout;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

public class MainSearchCategoryBar extends HorizontalScrollView {

    /**
     * Caps how many titles one updateView call turns into tabs; titles past the fifth are ignored,
     * but repeated calls keep appending.
     */
    private static final int MAX_TAB_NUM = 5;

    /**
     * Title views in tab order; setSelectedItem indexes this list with the same index as
     * mTabLayout's children, so exactly one entry must be added per tab.
     */
    private List<TextView> mTvList = new ArrayList<>();

    private static final int DEFAULT_SELECTED_INDEX = 0;

    private IcsLinearLayout mTabLayout;
    private OnTabSelectedListener mListener;
    /**
     * Pending scroll-to-tab task, kept so a newer selection or a detach can cancel it and an
     * attach can re-post it; set back to null once it runs.
     */
    private Runnable mTabSelector;
    /**
     * Per-tab width in pixels from the last measure pass, or -1 when the width is unspecified or
     * there are no tabs; TabView and LineView measure normally when it is not positive.
     */
    private int mTabWidth;
    private int mSelectedIndex = DEFAULT_SELECTED_INDEX;

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView)view;
            final int newSelected = tabView.getIndex();
            // Tapping the tab that is already selected does nothing and does not consult the
            // listener.
            if (mSelectedIndex == newSelected) {
                return;
            }
            // With no listener set, taps never change the selection; the listener's boolean lets
            // it veto the switch.
            if (null != mListener) {
                boolean bChangeSelectItem = mListener.onTabSelected(newSelected);
                if (bChangeSelectItem) {
                    setSelectedItem(newSelected);
                    animateToTab(newSelected);
                    mSelectedIndex = newSelected;
                }
            }
        }
    };

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public MainSearchCategoryBar(Context context) {
        super(context);
        initView(context);
    }

    public MainSearchCategoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainSearchCategoryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Appends one tab per title, numbered after any tabs already present: with 2 existing tabs,
     * titles [A, B, C] get indexes 2, 3 and 4. A null or empty list leaves the bar untouched.
     * Otherwise tab 0 is selected afterwards, without calling the listener or scrolling.
     */
    public void updateView(ArrayList<String> listTitle) {
        if (null == listTitle || 0 == listTitle.size()) {
            return;
        }
        final int offset = mTabLayout.getChildCount();
        for (int i = 0; i < listTitle.size() && i < MAX_TAB_NUM; i++) {
            addTab(offset + i, listTitle.get(i));
        }
        setSelectedItem(DEFAULT_SELECTED_INDEX);
    }

    /**
     * Marks only the child at index as selected, which drives the underline's selector drawable,
     * and highlights its title; every other tab is reset to normal. An index outside the tab range
     * deselects all tabs. Neither notifies the listener nor scrolls.
     */
    public void setSelectedItem(int index) {
        mSelectedIndex = index;

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            if (i == index) {
                child.setSelected(true);
                setTextViewHighlight(mTvList.get(i));
            } else {
                child.setSelected(false);
                setTextViewNormal(mTvList.get(i));
            }
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        mTabLayout.setBackgroundColor(Color.parseColor("#FFFCFCFC"));
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one focusable TabView carrying its index and the shared click listener, with a
     * single-line centered title and a 2dp bottom underline. The title joins mTvList in the same
     * call that adds the tab to the row, keeping both lists the same length.
     */
    private void addTab(int index, CharSequence text) {
        TabView tabView;
        // Above API 10 the vpiTabPageIndicatorStyle theme attribute styles the tab through the
        // constructor; on older versions the padding is applied by hand instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabView = new TabView(getContext(), R.attr.vpiTabPageIndicatorStyle);
        } else {
            tabView = new TabView(getContext());
            initTabViewParamLowVersion(tabView);
        }
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);

        TextView textView = new TangFont2TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The dimension resource is already converted to pixels, hence COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_pager_indicator_normal));
        mTvList.add(textView);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabView.addView(textView, textParam);

        View lineView = new LineView(getContext());
        lineView.setBackgroundResource(R.drawable.main_search_tab_line_bg_selector);
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(2));
        lineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabView.addView(lineView, lineParam);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabLayout.addView(tabView, lp);
    }

    /**
     * Takes left and right padding from the vpiTabPageIndicatorStyle theme style and top and
     * bottom padding from dimension resources, then sets all four on tabView.
     */
    public void initTabViewParamLowVersion(View tabView) {
        final int[] attrsBg = new int[]{
                android.R.attr.background,
                android.R.attr.paddingLeft,
                android.R.attr.paddingRight
        };
        TypedArray tabTipa = getContext().obtainStyledAttributes(null, attrsBg, R.attr.vpiTabPageIndicatorStyle, 0);

        int leftPadding = -1;
        int rightPadding = -1;
        // TypedArray positions follow the order of attrsBg, so the loop maps each position back to
        // its attribute; a padding the style lacks stays -1.
        for (int i = 0; i < attrsBg.length; i++) {
            switch (attrsBg[i]) {
                case android.R.attr.paddingLeft:
                    leftPadding = tabTipa.getDimensionPixelSize(i, -1);
                    break;
                case android.R.attr.paddingRight:
                    rightPadding = tabTipa.getDimensionPixelSize(i, -1);
                    break;
            }
        }
        int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.tabView_paddingTop);
        int bottomPadding = getContext().getResources().getDimensionPixelSize(R.dimen.tabView_paddingBottom);
        tabView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // Returns the TypedArray to the framework; it must not be read after this.
        tabTipa.recycle();
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int index);
    }

    private void setTextViewNormal(TextView tv) {
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.main_search_bar_normal_text_color));
        }
    }

    private void setTextViewHighlight(TextView tv) {
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.main_search_bar_select_text_color));
        }
    }


    /**
     * Centers the tab at position. The work is posted so it runs after layout, when getLeft and
     * getWidth hold real values. Any earlier pending scroll is cancelled first, so only the latest
     * selection takes effect.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Example: a 1080px bar and a 270px tab at left 540 give 540 - (1080 - 270) / 2 =
                // 135, placing the tab's center at the bar's center.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // Even split of the offered width: 1080px over 4 tabs gives 270px each. It is set before
        // super.onMeasure so the children read the new value in this same pass.
        if (childCount > 0 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            mTabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;

        } else {
            mTabWidth = -1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that an earlier detach cancelled.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    public class TabView extends RelativeLayout {
        private int mIndex;

        @SuppressLint("NewApi")
        public TabView(Context context, int defStyle) {
            super(context, null, defStyle);
        }

        public TabView(Context context) {
            super(context, null);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the width to the share computed by the bar, ignoring the width the row
            // offers.
            if (mTabWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            mIndex = index;
        }
    }

    public class LineView extends View {
        @SuppressLint("NewApi")
        public LineView(Context context, int defStyle) {
            super(context, null, defStyle);
        }

        public LineView(Context context) {
            super(context, null);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mTabWidth > 0) {
                // The underline gets 70% of the tab share, so 270px becomes 189; the int cast
                // truncates.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (mTabWidth * 0.7), MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
