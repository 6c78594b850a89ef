// Stand-in for the APM agent's trace record: an empty holder, never filled.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
