package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * The bottom strip on a Taobao page offering the allowance; it carries the page url in its tag,
 * and a tap goes to the page's click listener.
 */
public class TbbtPopupView extends TextView {

    public TbbtPopupView(Context context, String url, View.OnClickListener listener) {
        super(context);
        setTag(url);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFF5500);
        setTextColor(0xFFFFFFFF);
        setText(R.string.uibase_tbbt_tips);
        setOnClickListener(listener);
    }
}
