/*
 * Makes child-view clicks in a quick-adapter row report a position counted without the adapter's
 * header rows. The holder remembers the adapter it is attached to, and once that adapter is known,
 * each view registered for child clicks is made clickable and gets a listener that forwards the
 * click to the adapter's child-click listener.
 */
package com.velrono.android.module.superfan.search.result.ui.view.adapter;

import android.support.annotation.IdRes;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ExtendedViewHolder extends BaseViewHolder {
    private BaseQuickAdapter mAdapter;

    public ExtendedViewHolder(View view) {
        super(view);
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // Kept because addOnClickListener needs the adapter; if that method is called before this
        // one, only the base class registration happens.
        mAdapter = adapter;
        return super.setAdapter(adapter);
    }

    /**
     * Add an action which will be called on a child view click.
     *
     * @param viewId The view id.
     */
    @Override
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        super.addOnClickListener(viewId);
        if (mAdapter != null) {
            final View view = itemView.findViewById(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mAdapter.getOnItemChildClickListener() != null) {
                            mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, getClickPosition());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        return this;
    }

    /**
     * Layout position minus header count, so with one header the row at layout position 3 reports
     * 2.
     */
    private int getClickPosition() {
        return getLayoutPosition() - mAdapter.getHeaderLayoutCount();
    }

}
