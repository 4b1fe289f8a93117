package com.velrono.android.basicarc.ui.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * A dialog with a custom content view over a row of up to three buttons (button2 on the left,
 * button3 in the middle, button1 on the right). A tap tells the listener which one and closes it.
 */
public class CustomDialog extends Dialog {

    public interface OnDialogClickListener {
        void onClick(boolean left, boolean middle, boolean right);
    }

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Collects the content and buttons, then builds the dialog.
     */
    public static class Builder {
        private final Context mContext;
        private final OnDialogClickListener mListener;
        private boolean mCancelable = true;
        private String mButton1Text;
        private String mButton2Text;
        private String mButton3Text;
        private View mContentView;

        private Builder(Context context, OnDialogClickListener listener) {
            mContext = context;
            mListener = listener;
        }

        public static Builder createDialog(Context context, OnDialogClickListener listener) {
            return new Builder(context, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setButton1Text(String text) {
            mButton1Text = text;
            return this;
        }

        public Builder setButton2Text(String text) {
            mButton2Text = text;
            return this;
        }

        public Builder setButton3Text(String text) {
            mButton3Text = text;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public CustomDialog build() {
            final CustomDialog dialog = new CustomDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
            if (mContentView != null) {
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                ((FrameLayout) root.findViewById(R.id.custom_dialog_content)).addView(mContentView);
            }
            bind(dialog, (TextView) root.findViewById(R.id.custom_dialog_left), mButton2Text, 0);
            bind(dialog, (TextView) root.findViewById(R.id.custom_dialog_middle), mButton3Text, 1);
            bind(dialog, (TextView) root.findViewById(R.id.custom_dialog_right), mButton1Text, 2);
            dialog.setContentView(root);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        private void bind(final CustomDialog dialog, TextView button, String text, final int which) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onClick(which == 0, which == 1, which == 2);
                    }
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
