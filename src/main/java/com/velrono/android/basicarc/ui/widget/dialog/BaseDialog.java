package com.velrono.android.basicarc.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.velrono.android.basicarc.interfaces.OnClickListener;

/**
 * Base of the app's dialogs: a subclass gives its content view and binds it (initViews); the
 * listener is for its confirm button. dismiss fades the content out; back runs the back listener
 * if one is set, else dismisses.
 */
public abstract class BaseDialog {

    protected Context context;
    protected OnClickListener listener;
    private OnClickListener mOnBackListener;
    private Dialog mDialog;
    private View mContentView;

    public BaseDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract View getContentView();

    protected abstract void initViews(View contentView);

    public void setOnBackListener(OnClickListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContentView = getContentView();
            mDialog.setContentView(mContentView);
            initViews(mContentView);
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (mOnBackListener != null) {
                            mOnBackListener.onClick();
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        mContentView.setAlpha(1f);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        mContentView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismissWithoutAnimation();
            }
        }).start();
    }

    public void dismissWithoutAnimation() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
