package com.velrono.android.module.projectmode.useract;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ActionLog;

import java.util.LinkedList;

/**
 * Rows of the action-log window: the newest action first, at most 200 kept.
 */
public class UserLogAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 200;
    private final LinkedList<ActionLog> mLogs = new LinkedList<ActionLog>();

    public void onNewAction(ActionLog actionLog) {
        if (actionLog == null) {
            return;
        }
        mLogs.addFirst(actionLog);
        while (mLogs.size() > MAX_COUNT) {
            mLogs.removeLast();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return mLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        ActionLog log = mLogs.get(position);
        textView.setText(log.getParams() == null ? log.getName() : log.getName() + " " + log.getParams());
        return textView;
    }
}
