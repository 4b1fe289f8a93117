// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): application start traces record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

/** Stand-in: brackets Application.attachBaseContext/onCreate; records nothing. */
public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }
}
