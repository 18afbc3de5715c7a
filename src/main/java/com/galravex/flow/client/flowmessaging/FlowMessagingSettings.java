/*
 * Declares read access to a set of messaging account and server settings: each setting has a
 * getter and a matching has-method, and clone returns the same interface type.
 */
package com.galravex.flow.client.flowmessaging;

public interface FlowMessagingSettings {
    
    
    
    String getAddress();
    String getOAuthKey();
    String getOAuthSecret();
    String getPasswordHash();
    String getSIPDomain();
    String getSIPProxy();
    String getSIPProxyCertificate();
    boolean getSIPProxySecure();
    boolean getSTUNSecure();
    String getSTUNServer();
    boolean getTURNSecure();
    String getTURNServer();
    String getUserName();
    boolean getXCAPSecure();
    String getXCAPServer();
    /**
     * Implementations may narrow this return type, as the settings implementation does by
     * returning its own class.
     */
    FlowMessagingSettings clone();
    boolean hasAddress();
    boolean hasOAuthKey();
    boolean hasOAuthSecret();
    boolean hasPasswordHash();
    boolean hasSIPDomain();
    boolean hasSIPProxy();
    boolean hasSIPProxyCertificate();
    boolean hasSIPProxySecure();
    boolean hasSTUNSecure();
    boolean hasSTUNServer();
    boolean hasTURNSecure();
    boolean hasTURNServer();
    boolean hasUserName();
    boolean hasXCAPSecure();
    boolean hasXCAPServer();
}
