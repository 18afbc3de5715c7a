package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.EventLogs;

/**
 * Native-backed collection of EventLogs.
 */
public class EventLogsImpl extends EventLogListImpl implements EventLogs {
    public EventLogsImpl(long cObject, ClientImpl nativeClient) {
        super(cObject, nativeClient);

        // The super constructor already called this overridden updateProperties through dynamic
        // dispatch, so it runs twice on construction.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link EventLogsImpl}
	 */
    @Override
    public native EventLogsImpl clone();

    @Override
    protected native void updateProperties();

    @Override
    public native EventLogImpl newItem();
}
