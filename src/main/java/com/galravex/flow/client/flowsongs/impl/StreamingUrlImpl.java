/*
 * Wraps a native streaming-URL object. The url string is cached in Java and loaded on first use
 * through loadUrl, while the streaming protocols are fetched from native code on every
 * getStreamingProtocols call and returned as a ProtocolListImpl.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.content.impl.ProtocolListImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.StreamingUrl</code> for details.
 *
 * @exclude
 */
public class StreamingUrlImpl implements com.galravex.flow.client.flowsongs.StreamingUrl
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public StreamingUrlImpl( long cObject, ClientImpl client )
    {
        super();
        this.cObject = cObject;
        this.client = client;
        updateProperties();
    }

    protected native void updateProperties();

    protected void finalize()
    {
        releaseCObject();
    }

    public native void releaseCObject();

    public native StreamingUrlImpl clone();

    private java.lang.String url;

    private boolean hasUrl;

    /**
     * Starts false; getUrl and hasUrl both test it, so whichever runs first calls loadUrl, and the
     * other reuses the result only if the loader set this flag.
     */
    private boolean isUrlFetched;

    public native void loadUrl();

    public String getUrl()
    {
        if ( !isUrlFetched ) loadUrl();
        return url;
    }

    public boolean hasUrl()
    {
        if ( !isUrlFetched ) loadUrl();
        return hasUrl;
    }

    public native ProtocolListImpl getStreamingProtocols();

    public native boolean hasStreamingProtocols();

}
