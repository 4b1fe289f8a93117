/*
 * Builds a white navigation bar from a TabBean's nav info: a title image loaded by URL and up to
 * two right-side SFUnReadItemView buttons. The container calls update each time a custom tab is
 * shown. Each update rebuilds the right-side views from scratch. refreshUnreadMsg later refreshes
 * the badges on whichever item views the last update created. Taps on the left icon go to the
 * listener given to setClickListener.
 */
package com.velrono.android.module.superfan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 超返主 tab 自定义tab bar
 */

public class SFCustomNavigationBar extends FrameLayout{
    //左 图
    private ImageView mIvLeftIcon;
    //右图集合
    private LinearLayout mRightIconsLayout;
    //Title图
    private ImageView mIvTitleIcon;
    //底部分割线
    private View mBottomLine;
    /**
     * Holds the same item views that sit in mRightIconsLayout, in the same order, so
     * refreshUnreadMsg can reach them; it is cleared and refilled together with the layout.
     */
    private List<SFUnReadItemView> mSFUnReadItemViews = new ArrayList<>();
    /**
     * Reuses SFNavigationBar's listener type, but this bar only ever calls onLeftImageClick on it.
     */
    private SFNavigationBar.NavBarClickListener mClickListener;

    public void setClickListener(SFNavigationBar.NavBarClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Passes null attributes so that both constructors reach initView and inflate the layout.
     */
    public SFCustomNavigationBar(Context context) {
        this(context,null);

    }

    public SFCustomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so the ids looked up below are direct descendants;
        // the lookups must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sf_custom_nav_bar, this);
        setBackgroundColor(getResources().getColor(R.color.white));
        mIvLeftIcon = (ImageView) findViewById(R.id.leftIcon);
        mIvLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace hooks bracket the handler. The listener is read at tap time, so one set
                // after construction still takes effect, and with no listener the tap does
                // nothing.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mClickListener != null) {
                    mClickListener.onLeftImageClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mRightIconsLayout = (LinearLayout) findViewById(R.id.right_icon_layout);
        mIvTitleIcon = (ImageView) findViewById(R.id.titleIcon);
        mBottomLine = findViewById(R.id.line);
    }

    /**
     * tabBean must be non-null because getNavInfo is called on it directly. If navInfo is null,
     * nothing changes and the previous title and buttons stay. If titleImg is null, the old title
     * image stays.
     */
    public void update(TabBean tabBean) {
        TabBean.NavInfo navInfo = tabBean.getNavInfo();
        if (navInfo!=null){
            ImageBean titleImg = navInfo.getTitleImg();
            List<TabBean.NavButton> buttons = navInfo.getButtons();
            if (titleImg!= null){
                // A new image handler is created on every update that has a title image.
                VelronoImageHandler handler = new VelronoImageHandler(getContext());
                handler.displayImage(mIvTitleIcon, titleImg.getUrl(), -1, 3, 0, false);
            }
            // Clearing both the list and the layout keeps them in step; a null or empty button
            // list leaves the right side empty.
            mSFUnReadItemViews.clear();
            mRightIconsLayout.removeAllViews();
            if (buttons!= null && buttons.size()>0){
                // 右侧最多显示两个按钮
                int count = 2;
                // Caps the button count at two: with 5 buttons count stays 2, and with 1 button
                // count becomes 1.
                if (buttons.size()<= 2){
                    count = buttons.size();
                }
                for (int i = 0; i<count;i++){
                    TabBean.NavButton navButton = buttons.get(i);
                    SFUnReadItemView itemView = new SFUnReadItemView(getContext());
                    itemView.update(navButton);
                    mSFUnReadItemViews.add(itemView);
                    mRightIconsLayout.addView(itemView);
                }
            }
        }

    }

    public void refreshUnreadMsg(){
        for (int i = 0; i<mSFUnReadItemViews.size();i++){
            mSFUnReadItemViews.get(i).refreshUnreadMsg();
        }
    }
}
