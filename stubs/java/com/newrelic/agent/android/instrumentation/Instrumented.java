/*
 * Stand-in for the New Relic Android agent, an analytics agent (its served jar, android-agent 4.x, leaves
 * TraceFieldInterface._nr_setTrace for its build-time class rewriter to add, so the app does not compile
 * against it without that plugin; and it reports to New Relic). A plain stand-in: nothing is recorded
 * or sent; the mark the agent's rewriter leaves on the classes it instrumented.
 */
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
