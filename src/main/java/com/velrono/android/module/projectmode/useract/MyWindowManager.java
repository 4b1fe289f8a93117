/*
 * Shows and removes one floating overlay view that lists user action logs and shows the current
 * URL. The view, its layout params and the window manager live in static fields shared by every
 * call. createUserActFloatWindow builds the view on first use, attaches a new list adapter and a
 * close handler, then adds it to the window. removeSmallWindow detaches the view and clears the
 * field that isWindowShowing reads. The two updateData overloads push a log entry into the list or
 * set the URL text, and do nothing while no view exists.
 */
package com.velrono.android.module.projectmode.useract;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ActionLog;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyWindowManager {
    
    /**
     * Null means no overlay exists; removeSmallWindow resets it, so the next create builds a new
     * view.
     */
    private static UserActFloatView userActFloatWindow;
    
    /**
     * Built once and never cleared, so the position set at first creation is reused after the
     * overlay is removed and created again.
     */
    private static WindowManager.LayoutParams smallWindowParams;
    
    private static WindowManager.LayoutParams bigWindowParams;
    
    /**
     * System services cached on first use from whatever context is passed first.
     */
    private static WindowManager mWindowManager;
    
    private static ActivityManager mActivityManager;
    
    public static void createUserActFloatWindow(final Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // A view that exists but has no parent is not rebuilt. Control falls through, rewires its
        // list and close button, and adds it again with the stored params.
        if (userActFloatWindow != null) {
            ViewParent viewParent = userActFloatWindow.getParent();
            if(viewParent != null){
                return;//悬浮窗已添加到窗口，不重复创建
            }
        } else {
            userActFloatWindow = new UserActFloatView(context);
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so an x
                // equal to the screen width places the overlay at the right end of the top edge.
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = 0;
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = UserActFloatView.viewWidth;
                smallWindowParams.height = UserActFloatView.viewHeight;
                // Not focusable and not touch-modal, so touches outside the overlay reach the
                // windows beneath and key input stays with the app.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
        }
        ListView listView = (ListView) userActFloatWindow.findViewById(R.id.listview);
        // A new adapter on every add, so the list starts empty each time the overlay is shown.
        UserLogAdapter adapter = new UserLogAdapter();
        listView.setAdapter(adapter);
        TextView close = (TextView)userActFloatWindow.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Stops the hosting service first, then removes the view, which also nulls the
                // field.
                context.stopService(new Intent(context, FloatWindowService.class));
                removeSmallWindow(context);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The view receives the same params object that addView uses, so both refer to one layout
        // record.
        userActFloatWindow.setParams(smallWindowParams);
        windowManager.addView(userActFloatWindow, smallWindowParams);
    }
    
    public static void removeSmallWindow(Context context) {
        if (userActFloatWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(userActFloatWindow);
            userActFloatWindow = null;
        }
    }
    
    public static void updateData(ActionLog actionLog){
        if(userActFloatWindow != null){
            ListView listView = (ListView)userActFloatWindow.findViewById(R.id.listview);
            UserLogAdapter adapter = (UserLogAdapter) listView.getAdapter();
            // Covers a list that has no adapter yet, so the entry is not lost.
            if(adapter == null){
                adapter = new UserLogAdapter();
                listView.setAdapter(adapter);
            }
            adapter.onNewAction(actionLog);
        }
    }

    public static void updateData(String url) {
        if (userActFloatWindow != null) {
            TextView tvShowUrl = (TextView) userActFloatWindow.findViewById(R.id.tv_show_url);
            tvShowUrl.setText(url);
            // Makes the text view measure again, because the new URL's length may differ.
            tvShowUrl.requestLayout();
        }
    }
    
    public static boolean isWindowShowing() {
        return userActFloatWindow != null;
    }

    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }
    
}
