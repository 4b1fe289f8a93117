package com.velrono.android.basicarc.ui.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrono.android.basicarc.ui.view.popMessage.BasePopMessageView;

/**
 * The popup window that shows a pop-message view; a touch outside closes it.
 */
public class PopMessagePopUp extends PopupWindow {

    public PopMessagePopUp(BasePopMessageView contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
