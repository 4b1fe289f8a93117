// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in: gets each push message. A custom message goes to dealWithCustomMessage; the stand-in
 * shows no notifications of its own. Nothing from outside delivers messages here: the app (or a
 * test) hands one to handleMessage of the handler set on PushAgent.
 */
public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
