// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): hands on to org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in: JSONArray wrapper that returns the plain call's result. */
public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
