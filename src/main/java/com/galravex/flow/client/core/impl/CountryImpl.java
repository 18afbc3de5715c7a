/*
 * Wraps a native country with a lazily read name and country code. Each getter and has-check calls
 * the property's native loader while its fetched flag is false and then returns the private field.
 * Time zones come straight from native calls with no Java cache. The constructor sets the handle
 * and client before updateProperties, and finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Country;

public class CountryImpl implements Country {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public CountryImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    /**
     * Each property uses a value, a has flag and a fetched flag. No Java code here assigns any of
     * them.
     */
    private String name;
    private boolean hasName;
    private boolean isNameFetched;
    private String countryCode;
    private boolean hasCountryCode;
    private boolean isCountryCodeFetched;

    @Override
    public String getName(){
        if(!isNameFetched){
            loadName();
        }
        return name;
    }

    @Override
    public boolean hasName(){
        if(!isNameFetched){
            loadName();
        }
        return hasName;
    }

    @Override
    public String getCountryCode(){
        // The loader runs only while isCountryCodeFetched is false. After that, the cached code is
        // returned.
        if(!isCountryCodeFetched){
            loadCountryCode();
        }
        return countryCode;
    }

    @Override
    public boolean hasCountryCode(){
        if(!isCountryCodeFetched){
            loadCountryCode();
        }
        return hasCountryCode;
    }

    protected native void updateProperties();

    public native void loadName();

    public native void loadCountryCode();

    public native void releaseCObject();

    @Override
    public native boolean hasTimeZones();


    /**
     * Returns a TimeZoneListImpl on every call, with no caching in Java.
     */
    @Override
    public native TimeZoneListImpl getTimeZones();


    /**
     * Covariant native clone returning CountryImpl.
     */
    @Override
    public native CountryImpl clone();

}
