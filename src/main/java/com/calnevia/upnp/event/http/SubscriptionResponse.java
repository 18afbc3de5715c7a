/*
 * Immutable result of a subscribe or renew. It holds the SID without its "uuid:" prefix, null if
 * the reply had none, and the granted timeout in seconds, -1 if the timeout was missing or not
 * numeric.
 */
package com.calnevia.upnp.event.http;

public class SubscriptionResponse {

    final String sid;
    final int timeout;

    public SubscriptionResponse(String sid, int timeout) {
        this.sid = sid;
        this.timeout = timeout;
    }

    public String getSid() {
        return sid;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "SubscriptionResponse{" +
                "sid='" + sid + '\'' +
                ", timeout=" + timeout +
                '}';
    }
}
