/*
 * Stand-in for the New Relic Android agent, an analytics agent (its served jar, android-agent 4.x, leaves
 * TraceFieldInterface._nr_setTrace for its build-time class rewriter to add, so the app does not compile
 * against it without that plugin; and it reports to New Relic). A plain stand-in: nothing is recorded
 * or sent; each call hands on to the call it wraps.
 */
package com.newrelic.agent.android.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
