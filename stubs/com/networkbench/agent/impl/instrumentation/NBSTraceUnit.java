// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): a trace unit that holds nothing.
package com.networkbench.agent.impl.instrumentation;

/** Stand-in: the agent's trace unit; the stand-in agent records nothing into it. */
public class NBSTraceUnit {
}
