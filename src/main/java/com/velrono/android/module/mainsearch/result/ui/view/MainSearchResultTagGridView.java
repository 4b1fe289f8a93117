package com.velrono.android.module.mainsearch.result.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.List;

/**
 * Association tags in the result list, four to a row. Tag i gets the view id 10000 + i, by which
 * the adapter registers its clicks and the fragment finds the tag again.
 */
public class MainSearchResultTagGridView extends LinearLayout {

    public static final int TAG_ID_BASE = 10000;
    private static final int COLUMN_NUM = 4;

    public MainSearchResultTagGridView(Context context) {
        this(context, null);
    }

    public MainSearchResultTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the tags; a null list leaves the grid empty.
     */
    public void setData(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int margin = Utils.dip2px(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < tags.size(); i++) {
            if (i % COLUMN_NUM == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tagView = new TextView(getContext());
            tagView.setId(TAG_ID_BASE + i);
            tagView.setText(tags.get(i));
            tagView.setSingleLine(true);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(margin, margin * 2, margin, margin * 2);
            tagView.setBackgroundResource(R.drawable.shape_search_history_tag);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(margin, margin, margin, margin);
            row.addView(tagView, params);
        }
    }
}
