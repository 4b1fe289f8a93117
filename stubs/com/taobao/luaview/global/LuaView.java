// Stand-in for LuaView (com.taobao.luaview, not served by any registry): a view whose content a Lua script builds, run on luaj.
package com.taobao.luaview.global;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.luaview.scriptbundle.ScriptBundle;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.io.IOException;

/**
 * Stand-in for LuaView: a FrameLayout that runs Lua scripts on luaj (the standard libraries,
 * luajava included). Java objects given to register() are globals of the script, and so is this
 * view as "window", so a script builds its views through luajava and adds them to window. Scripts
 * run on the calling thread.
 */
public class LuaView extends FrameLayout {
    private static final String TAG = "LuaView";

    private Globals globals;
    private boolean useStandardSyntax;

    /** Stand-in: told when a LuaView is ready for use. */
    public interface CreatedCallback {
        void onCreated(LuaView luaView);
    }

    /**
     * luajava resolving class names through the app's class loader (not the system one), so
     * scripts reach the app's and the platform's classes as the app itself sees them. Public with
     * a no-argument constructor: luaj instantiates the library class for each of its functions.
     */
    public static class AppLuajavaLib extends LuajavaLib {
        @Override
        protected Class classForName(String name) throws ClassNotFoundException {
            return Class.forName(name, true, LuaView.class.getClassLoader());
        }
    }

    protected LuaView(Context context) {
        super(context);
        globals = JsePlatform.standardGlobals();
        globals.load(new AppLuajavaLib());
        globals.set("window", CoerceJavaToLua.coerce(this));
    }

    public static LuaView create(Context context) {
        return new LuaView(context);
    }

    /** luaj always reads standard Lua; the flag is kept for the caller's sake. */
    public LuaView setUseStandardSyntax(boolean useStandardSyntax) {
        this.useStandardSyntax = useStandardSyntax;
        return this;
    }

    public LuaView register(String name, Object object) {
        if (globals != null) {
            globals.set(name, CoerceJavaToLua.coerce(object));
        }
        return this;
    }

    /** Runs the script at {@code path} (a file, or else an asset). */
    public LuaView load(String path, LuaScriptLoader.ScriptExecuteCallback callback) {
        ScriptBundle bundle;
        try {
            bundle = LuaScriptLoader.read(getContext(), path);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + path, e);
            if (callback != null) {
                callback.onScriptExecuted(path, false);
            }
            return this;
        }
        run(bundle, callback);
        return this;
    }

    /** Runs the script given as text. */
    public LuaView loadScript(String script, LuaScriptLoader.ScriptExecuteCallback callback) {
        run(new ScriptBundle(null, script), callback);
        return this;
    }

    private void run(ScriptBundle bundle, LuaScriptLoader.ScriptExecuteCallback callback) {
        if (callback != null && callback.onScriptPrepared(bundle)) {
            return;
        }
        boolean ok = false;
        if (globals != null) {
            try {
                String name = bundle.getScriptPath() == null ? "script" : bundle.getScriptPath();
                LuaValue chunk = globals.load(bundle.getScript(), name);
                LuaValue result = chunk.call();
                if (callback != null && callback.onScriptCompiled(globals, chunk, result)) {
                    return;
                }
                ok = true;
            } catch (LuaError e) {
                Log.w(TAG, "script failed: " + bundle.getScriptPath(), e);
            }
        }
        if (callback != null) {
            callback.onScriptExecuted(bundle.getScriptPath(), ok);
        }
    }

    /** Calls the script's global function {@code name}; null when there is none or it fails. */
    public Object callLuaFunction(String name, Object... args) {
        if (globals == null) {
            return null;
        }
        LuaValue function = globals.get(name);
        if (!function.isfunction()) {
            return null;
        }
        LuaValue[] values = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = CoerceJavaToLua.coerce(args[i]);
        }
        try {
            Varargs result = function.invoke(LuaValue.varargsOf(values));
            LuaValue first = result.arg1();
            return first.isnil() ? null : CoerceLuaToJava.coerce(first, Object.class);
        } catch (LuaError e) {
            Log.w(TAG, "call failed: " + name, e);
            return null;
        }
    }

    /** Drops the script state and the views it built; later calls do nothing. */
    public void onDestroy() {
        globals = null;
        removeAllViews();
    }
}
