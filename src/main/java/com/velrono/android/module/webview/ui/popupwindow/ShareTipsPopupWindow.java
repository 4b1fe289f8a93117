package com.velrono.android.module.webview.ui.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.velrono.android.lib.R;

/**
 * The "preparing the share picture" tip shown while a page's share picture is made.
 */
public class ShareTipsPopupWindow extends PopupWindow {

    public ShareTipsPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.web_popup_share_tips, null));
    }
}
