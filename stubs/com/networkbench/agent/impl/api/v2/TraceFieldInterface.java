// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): an object that can be handed a trace unit.
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/** Stand-in: implemented by classes that keep the agent's trace unit. */
public interface TraceFieldInterface {
    void _nbs_setTrace(NBSTraceUnit unit);
}
