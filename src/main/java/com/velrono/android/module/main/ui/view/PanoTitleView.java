package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

/**
 * Title bar of the home page: the search box with its hint and the header entries (with their
 * red points). Over a banner its background fades in as the list scrolls; otherwise it is opaque.
 */
public class PanoTitleView extends RelativeLayout {

    private final View mBackground;
    private final TextView mSearchView;
    private final CampaignContainerView mCampaignContainer;
    private boolean mHasBanner;

    public PanoTitleView(Context context) {
        this(context, null);
    }

    public PanoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground = new View(context);
        mBackground.setBackgroundResource(R.color.home_title_bg);
        addView(mBackground, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dip2px(context, 10);
        bar.setPadding(padding, 0, padding, 0);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 48));
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);

        mSearchView = new TextView(context);
        mSearchView.setId(R.id.pano_title_search);
        mSearchView.setBackgroundResource(R.drawable.home_search_bg);
        mSearchView.setGravity(Gravity.CENTER_VERTICAL);
        mSearchView.setPadding(padding, 0, padding, 0);
        mSearchView.setTextColor(getResources().getColor(R.color.home_item_sub_text));
        mSearchView.setTextSize(14);
        mSearchView.setSingleLine(true);
        mSearchView.setHint(R.string.home_search_hint);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(0, Utils.dip2px(context, 32), 1);
        bar.addView(mSearchView, searchParams);

        mCampaignContainer = new CampaignContainerView(context);
        bar.addView(mCampaignContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the header entries ("entry_header"); none hides the area. */
    public void updateViews(EntryList entryList) {
        boolean shown = entryList != null
                && mCampaignContainer.updateCampaignViews(entryList.getList(), false, true, null);
        mCampaignContainer.setVisibility(shown ? VISIBLE : GONE);
    }

    public void updateMessage(SuperInfoBean superInfoBean, EntryCoupleBean sourceData) {
        mCampaignContainer.updateRedPoint(superInfoBean, sourceData);
    }

    public void updateActionImageOnly() {
        mCampaignContainer.updateActionImageOnly();
    }

    public void setButtonClickListener(OnClickListener listener) {
        mCampaignContainer.setButtonClickListener(listener);
    }

    public void setSearchClickListener(OnClickListener listener) {
        mSearchView.setOnClickListener(listener);
    }

    public void setSearchHintText(String hint) {
        mSearchView.setText("");
        if (hint != null && hint.length() > 0) {
            mSearchView.setHint(hint);
        }
    }

    public void setHasBanner(boolean hasBanner) {
        mHasBanner = hasBanner;
        updateTileStyleByProgress(hasBanner ? 0f : 1f, true);
    }

    /** progress 0 is transparent (over the banner), 1 fully coloured. */
    public void updateTileStyleByProgress(float progress, boolean needSetStatusbarMode) {
        if (!mHasBanner) {
            progress = 1f;
        }
        mBackground.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }
}
