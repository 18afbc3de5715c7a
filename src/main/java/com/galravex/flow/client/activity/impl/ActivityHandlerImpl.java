/*
 * Wraps a native activity handle so the activity can be stopped explicitly through stop() or,
 * failing that, when the handler is garbage collected. Both paths call the native
 * stopNativeActivity only while cObject is not 0.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.ActivityHandler;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.FlowException;
import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * Handler of an on-going listening activity backed by a native object
 * 
 */
public class ActivityHandlerImpl implements ActivityHandler {
    protected long cObject;
    protected Client client;

    public ActivityHandlerImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
    }

    private native void stopNativeActivity();

    /**
     * Runs on the finalizer thread, where an exception has no caller to reach, so
     * UnsupportedOperationException and FlowException from the native stop are swallowed; stop()
     * lets them propagate instead.
     */
    protected void finalize() {
        if (0 != cObject) {
            try {
                stopNativeActivity();
            } catch (UnsupportedOperationException e) {
                // ignore
            } catch (FlowException e) {
                // ignore
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ActivityHandler#stop()
     */
    @Override
    public synchronized void stop() {
        // The method is synchronized, so two threads calling stop() cannot enter the native stop
        // at the same time.
        if (0 != cObject) {
            stopNativeActivity();
        }
    }
}
