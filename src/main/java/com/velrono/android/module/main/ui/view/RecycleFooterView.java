package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velrono.android.module.main.presenter.RecycleModelContract;

/**
 * Footer row under the home feed, showing the state of the last loaded page.
 */
public abstract class RecycleFooterView<T extends RecycleModelContract> extends RelativeLayout {

    public RecycleFooterView(Context context) {
        super(context);
    }

    public RecycleFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void updateView(@NonNull T model);
}
