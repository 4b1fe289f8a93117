package com.velrono.android.module.nine.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.model.bean.NineEntryList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The horizontal strip of 9.9 entries (icon and title each) above the category tabs; a tap runs
 * the entry's action. Hidden while there is no entry.
 */
public class NineEntryListView extends HorizontalScrollView {

    private final LinearLayout mContainer;

    public NineEntryListView(Context context) {
        this(context, null);
    }

    public NineEntryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void updateView(NineEntryList data) {
        mContainer.removeAllViews();
        if (data == null || data.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        int size = Utils.dip2px(40f);
        int padding = Utils.dip2px(8f);
        for (final NineEntryList.NineEntry entry : data.getList()) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(padding, padding, padding, padding);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.stub_circle);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            ImageUtil.with(getContext()).displayImage(icon, entry.img);

            TextView title = new TextView(getContext());
            title.setText(entry.title);
            title.setTextSize(12);
            title.setTextColor(getResources().getColor(R.color.nine_tab_normal_color));
            item.addView(title);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UserActLogCenter.onEvent(getContext(), "home99_entry", entry.title);
                    if (getContext() instanceof Activity) {
                        Utils.doAction((Activity) getContext(), entry.action, "");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mContainer.addView(item);
        }
        setVisibility(VISIBLE);
    }
}
