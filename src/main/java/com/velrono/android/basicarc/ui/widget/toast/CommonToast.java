package com.velrono.android.basicarc.ui.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.lib.R;

/**
 * A short toast with the app's look, in the middle of the screen.
 */
public class CommonToast {

    private final Toast mToast;

    public CommonToast(Context context, String text) {
        mToast = new Toast(context.getApplicationContext());
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.custom_toast_text)).setText(text);
        view.findViewById(R.id.custom_toast_progress).setVisibility(View.GONE);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }
}
