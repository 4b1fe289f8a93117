// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): fragment sessions record nothing.
package com.networkbench.agent.impl.instrumentation;

/** Stand-in: fragment start/stop reports; records nothing. */
public final class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String fragmentName) {
    }

    public void fragmentSessionStopped(String fragmentName, boolean visible) {
    }
}
