// Stand-in for LuaView (com.taobao.luaview, not served by any registry): a loaded script.
package com.taobao.luaview.scriptbundle;

/** Stand-in: the text of one Lua script and the path it came from (null for a script given as text). */
public class ScriptBundle {
    private final String scriptPath;
    private final String script;

    public ScriptBundle(String scriptPath, String script) {
        this.scriptPath = scriptPath;
        this.script = script;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public String getScript() {
        return script;
    }
}
