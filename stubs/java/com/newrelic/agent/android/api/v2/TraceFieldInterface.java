/*
 * Stand-in for the New Relic Android agent, an analytics agent (its served jar, android-agent 4.x, leaves
 * TraceFieldInterface._nr_setTrace for its build-time class rewriter to add, so the app does not compile
 * against it without that plugin; and it reports to New Relic). A plain stand-in: nothing is recorded
 * or sent; the agent's trace is never handed to the app's classes.
 * The method is a default one: the agent's rewriter would add it to the classes that lack it.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {

    default void _nr_setTrace(Trace trace) {
    }
}
