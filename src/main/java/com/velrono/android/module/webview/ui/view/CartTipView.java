package com.velrono.android.module.webview.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrono.android.module.luaview.LuaViewManager;
import com.taobao.luaview.global.LuaView;

/**
 * The cart tip above a shop page's bottom bar: a LuaView running the tip's script.
 */
public class CartTipView extends FrameLayout {
    private LuaView mLuaView;

    public CartTipView(Context context) {
        super(context);
    }

    public void addLuaView(String luaPath) {
        destroy();
        mLuaView = LuaView.create(getContext());
        addView(mLuaView);
        LuaViewManager.getLuaView(mLuaView, luaPath, null);
    }

    public void destroy() {
        if (mLuaView != null) {
            mLuaView.onDestroy();
            removeView(mLuaView);
            mLuaView = null;
        }
    }
}
