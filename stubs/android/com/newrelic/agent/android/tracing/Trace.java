// Stand-in for the New Relic agent's com.newrelic.agent.android.tracing.Trace: the stand-in agent records
// no traces, so this is only the type of the fields that hold one.
package com.newrelic.agent.android.tracing;

public class Trace {
}
