/*
 * Wraps a native shopping cart. Three string properties, shopID, PIN and merchantID, are cached in
 * Java, while the tracks, vouchers and albums are fetched through native calls on each request.
 * Each cached property keeps a value, a presence flag and a fetched flag. Its getter and has
 * method call the matching native loader while the fetched flag is false, and its setter is
 * native. The contents come back as TrackListImpl, StringListImpl and AlbumListImpl wrappers, each
 * with a native has method.
 */
package com.galravex.flow.client.flowsongs.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.StringListImpl;

/**
 * See <code>com.galravex.flow.client.flowsongs.ShoppingCart</code> for details.
 *
 * @exclude
 */
public class ShoppingCartImpl implements com.galravex.flow.client.flowsongs.ShoppingCart
{

    /**
     * Pointer to the C object
     */
    protected long cObject;

    /**
     * Make sure that this object holds a reference to it's client
     */
    protected Client client;

    public ShoppingCartImpl( long cObject, ClientImpl client )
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

    public native ShoppingCartImpl clone();

    private java.lang.String shopID;

    private boolean hasShopID;

    private boolean isShopIDFetched;

    public native void loadShopID();

    public String getShopID()
    {
        if ( !isShopIDFetched ) loadShopID();
        return shopID;
    }

    public native void setShopID( java.lang.String value );

    public boolean hasShopID()
    {
        if ( !isShopIDFetched ) loadShopID();
        return hasShopID;
    }
    private java.lang.String pin;

    /**
     * The value field is named pin in lowercase while its flags use PIN; any native code that
     * writes these fields by name through JNI has to use these exact spellings.
     */
    private boolean hasPIN;

    private boolean isPINFetched;

    public native void loadPIN();

    public String getPIN()
    {
        if ( !isPINFetched ) loadPIN();
        return pin;
    }

    public native void setPIN( java.lang.String value );

    public boolean hasPIN()
    {
        if ( !isPINFetched ) loadPIN();
        return hasPIN;
    }
    private java.lang.String merchantID;

    private boolean hasMerchantID;

    private boolean isMerchantIDFetched;

    public native void loadMerchantID();

    public String getMerchantID()
    {
        if ( !isMerchantIDFetched ) loadMerchantID();
        return merchantID;
    }

    public native void setMerchantID( java.lang.String value );

    public boolean hasMerchantID()
    {
        if ( !isMerchantIDFetched ) loadMerchantID();
        return hasMerchantID;
    }

    public native TrackListImpl getTracks();

    public native StringListImpl getVouchers();

    public native AlbumListImpl getAlbums();

    public native boolean hasTracks();

    public native boolean hasVouchers();

    public native boolean hasAlbums();

}
