/*
 * Wraps a native preview-URL object whose single url property is loaded lazily: getUrl and hasUrl
 * call loadUrl while isUrlFetched is false, then return the Java-side field.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.PreviewUrl</code> for details.
 *
 * @exclude
 */
public class PreviewUrlImpl implements com.galravex.flow.client.flowsongs.PreviewUrl
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public PreviewUrlImpl( long cObject, ClientImpl client )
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

    public native PreviewUrlImpl clone();

    private String url;

    private boolean hasUrl;

    public native void loadUrl();

    public String getUrl()
    {
        if ( !isUrlFetched ) loadUrl();
        return url;
    }
    /**
     * Declared after the getters that read it, which Java allows for fields; it starts false, so
     * the first getUrl or hasUrl always goes to native code.
     */
    private boolean isUrlFetched;

    public boolean hasUrl()
    {
        if ( !isUrlFetched ) loadUrl();
        return hasUrl;
    }

}
