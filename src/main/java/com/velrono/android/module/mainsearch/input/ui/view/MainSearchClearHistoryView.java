package com.velrono.android.module.mainsearch.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

/**
 * The "clear history" row under the search history; its host sets the click listener.
 */
public class MainSearchClearHistoryView extends FrameLayout {

    public MainSearchClearHistoryView(Context context) {
        this(context, null);
    }

    public MainSearchClearHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView textView = new TextView(context);
        textView.setText(R.string.clear_history_search);
        textView.setTextColor(getResources().getColor(R.color.main_search_bar_normal_text_color));
        textView.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
