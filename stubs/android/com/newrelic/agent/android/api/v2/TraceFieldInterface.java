// Stand-in for the New Relic agent's com.newrelic.agent.android.api.v2.TraceFieldInterface: a class that
// holds the agent's current trace.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
