// Stand-in for LuaView (com.taobao.luaview, not served by any registry): reading scripts and their callbacks.
package com.taobao.luaview.global;

import android.content.Context;

import com.taobao.luaview.scriptbundle.ScriptBundle;

import org.luaj.vm2.LuaValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in: reads a Lua script from a file path, or else from the app's assets. */
public final class LuaScriptLoader {

    /**
     * Stand-in: the steps of running a script. Returning true from onScriptPrepared or
     * onScriptCompiled means the caller has taken over and the run stops there.
     */
    public interface ScriptExecuteCallback {
        boolean onScriptPrepared(ScriptBundle bundle);

        boolean onScriptCompiled(LuaValue globals, LuaValue chunk, LuaValue result);

        void onScriptExecuted(String filePath, boolean executedSuccess);
    }

    private LuaScriptLoader() {
    }

    static ScriptBundle read(Context context, String path) throws IOException {
        File file = new File(path);
        InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new ScriptBundle(path, out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
