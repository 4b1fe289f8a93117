package com.velrono.android.basicarc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.interfaces.OnWindowAttachedListener;
import com.velrono.android.basicarc.model.bean.EntryBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * A group of quick entries (one cell per entry, its icon over its name; a tap runs the entry's action). Whoever waits for
 * it to be laid out in a window registers an OnWindowAttachedListener, called on attachment or
 * by tryCallbackAttachedListener.
 */
public class EntryGroupView extends LinearLayout {

    private OnWindowAttachedListener mAttachedListener;
    private com.velrono.android.basicarc.interfaces.OnClickListener mItemOnClickListener;
    private boolean mAttached;

    public EntryGroupView(Context context) {
        this(context, null);
    }

    public EntryGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public boolean hasAttachedWindow() {
        return mAttached;
    }

    public void addOnAttachedOnWindowListener(OnWindowAttachedListener listener) {
        mAttachedListener = listener;
    }

    public void removeAttachedOnWindowListener() {
        mAttachedListener = null;
    }

    /**
     * Calls the waiting listener with the given state (2: give up waiting for a full layout).
     */
    public void tryCallbackAttachedListener(int state) {
        if (mAttachedListener != null) {
            mAttachedListener.attchedOnWindow(state);
        }
    }

    public void setItemOnClickListener(com.velrono.android.basicarc.interfaces.OnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * Shows the entries of the folder with this id.
     */
    public void updateViewByFolderId(EntryList entryList, int folderId) {
        removeAllViews();
        if (entryList == null || entryList.getList() == null) {
            return;
        }
        for (EntryCoupleBean couple : entryList.getList()) {
            final EntryBean entry = couple == null ? null : couple.getAhead();
            if (entry == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            if (entry.getPic() != null && !TextUtils.isEmpty(entry.getPic().getPic_url())) {
                ImageView icon = new ImageView(getContext());
                int size = Utils.dip2px(getContext(), 40);
                cell.addView(icon, new LayoutParams(size, size));
                ImageUtil.with(getContext()).displayImage(icon, entry.getPic().getPic_url());
            }
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(entry.getName());
            cell.addView(name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (entry.getAction() != null && getContext() instanceof Activity) {
                        Utils.doAction((Activity) getContext(), entry.getAction(), "");
                    }
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.onClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        post(new Runnable() {
            @Override
            public void run() {
                tryCallbackAttachedListener(1);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
    }
}
