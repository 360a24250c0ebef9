// Stand-in for the New Relic agent's annotation com.newrelic.agent.android.instrumentation.Instrumented,
// which marks a class the agent rewrote.
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
