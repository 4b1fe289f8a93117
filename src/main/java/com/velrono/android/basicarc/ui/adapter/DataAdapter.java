package com.velrono.android.basicarc.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses make each row in getTheView.
 */
public abstract class DataAdapter<T> extends BaseAdapter {

    protected List<T> mData;

    /** False while rows should not start image requests (their placeholders show). */
    protected boolean mDoBitmapRequest = true;

    public DataAdapter(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTheView(position, convertView, parent);
    }

    public boolean isDoBitmapRequest() {
        return mDoBitmapRequest;
    }

    public abstract View getTheView(int position, View convertView, ViewGroup parent);
}
