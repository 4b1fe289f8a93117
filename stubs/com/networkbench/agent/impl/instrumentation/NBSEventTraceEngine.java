// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): event traces record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Stand-in: enter/exit pairs around click, item-click and page-select handlers; they record nothing. */
public final class NBSEventTraceEngine {
    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
