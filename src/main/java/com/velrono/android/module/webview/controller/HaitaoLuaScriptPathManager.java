package com.velrono.android.module.webview.controller;

import android.text.TextUtils;

import com.velrono.android.module.dynamic.ScriptFiles;

import java.io.File;

/**
 * Where the cross-border bar's Lua script is: a downloaded script (script dir "haitao_lua",
 * bar.lua) when present, else the one shipped in the assets.
 */
public class HaitaoLuaScriptPathManager {
    private static final String DEFAULT_PATH = "lua/haitao_bar.lua";
    private static final String DIR_KEY = "haitao_lua";
    private static final String FILE_NAME = "bar.lua";

    public static String getPath() {
        String path = ScriptFiles.getFilePath(DIR_KEY, FILE_NAME);
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return path;
        }
        return DEFAULT_PATH;
    }

    public static String getDefaultPath() {
        return DEFAULT_PATH;
    }

    public static boolean isDefaultPath(String path) {
        return DEFAULT_PATH.equals(path);
    }
}
