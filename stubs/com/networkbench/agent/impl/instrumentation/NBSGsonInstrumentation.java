// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): hands on to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/** Stand-in: Gson wrapper that returns Gson's own result. */
public final class NBSGsonInstrumentation {
    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
