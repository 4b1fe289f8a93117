package com.velrono.android.basicarc.ui.activity.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog: a platform AlertDialog built through its own Builder, so that callers
 * keep the dialog under this type.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /**
     * Sets up one AlertDialog: icon, title, message and positive/negative buttons.
     */
    public static class Builder {
        private final AlertDialog mDialog;
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
            mDialog = new AlertDialog(context);
        }

        public Builder setIcon(int iconId) {
            mDialog.setIcon(iconId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public AlertDialog create() {
            return mDialog;
        }

        public AlertDialog show() {
            mDialog.show();
            return mDialog;
        }
    }
}
