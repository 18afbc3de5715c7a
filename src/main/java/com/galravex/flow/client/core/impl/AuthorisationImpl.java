/*
 * Wraps a native authorisation record with four string properties: consumer key, consumer secret,
 * group type and name. Each property is read lazily. Its getter and has-check call the matching
 * native loader while that property's fetched flag is false, and then return the private field.
 * The four setters are native methods. The constructor stores the handle and client before calling
 * updateProperties, and finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Authorisation;
import com.galravex.flow.client.core.Client;

public class AuthorisationImpl implements Authorisation {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public AuthorisationImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        // The handle and client are assigned before updateProperties runs, so the native call sees
        // both.
        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    /**
     * Each property keeps a value, a has flag and a fetched flag. The Java code here only reads
     * them, so they stay null or false until written from outside these Java methods.
     */
    private String consumerKey;
    private boolean hasConsumerKey;
    private boolean isConsumerKeyFetched;
    private String consumerSecret;
    private boolean hasConsumerSecret;
    private boolean isConsumerSecretFetched;
    private String groupType;
    private boolean hasGroupType;
    private boolean isGroupTypeFetched;
    private String name;
    private boolean hasName;
    private boolean isNameFetched;

    @Override
    public String getConsumerKey(){
        // setConsumerKey does not clear isConsumerKeyFetched in Java. After a set, this getter
        // keeps returning whatever the consumerKey field holds, with no new load. The other three
        // setters behave the same way.
        if(!isConsumerKeyFetched){
            loadConsumerKey();
        }
        return consumerKey;
    }

    @Override
    public boolean hasConsumerKey(){
        if(!isConsumerKeyFetched){
            loadConsumerKey();
        }
        return hasConsumerKey;
    }

    @Override
    public String getConsumerSecret(){
        if(!isConsumerSecretFetched){
            loadConsumerSecret();
        }
        return consumerSecret;
    }

    @Override
    public boolean hasConsumerSecret(){
        if(!isConsumerSecretFetched){
            loadConsumerSecret();
        }
        return hasConsumerSecret;
    }

    @Override
    public String getGroupType(){
        if(!isGroupTypeFetched){
            loadGroupType();
        }
        return groupType;
    }

    @Override
    public boolean hasGroupType(){
        if(!isGroupTypeFetched){
            loadGroupType();
        }
        return hasGroupType;
    }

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

    protected native void updateProperties();

    public native void loadConsumerKey();

    public native void loadConsumerSecret();

    public native void loadGroupType();

    public native void loadName();

    /**
     * It is public and callable directly. finalize still calls it unconditionally later.
     */
    public native void releaseCObject();

    @Override
    public native void setConsumerKey(String consumerKey);


    @Override
    public native void setConsumerSecret(String consumerSecret);


    @Override
    public native void setGroupType(String groupType);


    @Override
    public native void setName(String name);


    /**
     * Covariant clone returning AuthorisationImpl. It is native and is not Object.clone.
     */
    @Override
    public native AuthorisationImpl clone();

}
