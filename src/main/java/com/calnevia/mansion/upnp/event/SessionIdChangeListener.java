package com.calnevia.mansion.upnp.event;

/**
 * Listener for session id changes.
 */
public interface SessionIdChangeListener {
    /**
     * Receives the raw SessionID event value, forwarded without any check.
     */
    void onSessionIdChanged(String sessionId);
}
