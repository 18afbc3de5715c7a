/*
 * Stand-in for the New Relic Android agent, an analytics agent (its served jar, android-agent 4.x, leaves
 * TraceFieldInterface._nr_setTrace for its build-time class rewriter to add, so the app does not compile
 * against it without that plugin; and it reports to New Relic). A plain stand-in: nothing is recorded
 * or sent; the app starts the agent only when NewRelicConfig holds a key.
 */
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {

    private NewRelic() {
    }

    /** The stand-in keeps no token: there is no collector to report to. */
    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic();
    }

    /** The stand-in has no agent to start. */
    public void start(Context context) {
    }
}
