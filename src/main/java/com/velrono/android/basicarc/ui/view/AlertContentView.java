package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * The body of an alert dialog: a title over a message. The Builder gives none for an empty message.
 */
public class AlertContentView extends LinearLayout {

    public AlertContentView(Context context, String title, String content) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_alert_content, this);
        TextView titleView = (TextView) findViewById(R.id.alert_content_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.alert_content_text)).setText(content);
    }

    /**
     * Collects the title and message.
     */
    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mContent;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public AlertContentView builder() {
            if (TextUtils.isEmpty(mContent)) {
                return null;
            }
            return new AlertContentView(mContext, mTitle, mContent);
        }
    }
}
