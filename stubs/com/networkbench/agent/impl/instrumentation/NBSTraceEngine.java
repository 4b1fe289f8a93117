// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): method traces record nothing.
package com.networkbench.agent.impl.instrumentation;

/** Stand-in: starts a named trace; records nothing. */
public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
