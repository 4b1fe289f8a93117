package com.velrono.android.basicarc.controller.popmessage;

import android.content.Context;

import com.velrono.android.basicarc.model.bean.PopMessageBean;
import com.velrono.android.basicarc.ui.view.popMessage.BasePopMessageView;

/**
 * Builds the view of a pop message (title, content, image and its action).
 */
public class PopMessageViewFactory {

    /** The view for the message, or null when there is no message. */
    public static BasePopMessageView getPopMessageView(Context context, PopMessageBean bean) {
        if (context == null || bean == null) {
            return null;
        }
        return new BasePopMessageView(context);
    }
}
