package com.velrono.android.module.luaview;

import com.taobao.luaview.global.LuaScriptLoader;
import com.taobao.luaview.global.LuaView;

/**
 * Loads the app's Lua scripts (downloaded files or assets) into LuaViews.
 */
public class LuaViewManager {

    public static LuaView getLuaView(LuaView luaView, String path, LuaScriptLoader.ScriptExecuteCallback callback) {
        if (luaView != null) {
            luaView.load(path, callback);
        }
        return luaView;
    }
}
