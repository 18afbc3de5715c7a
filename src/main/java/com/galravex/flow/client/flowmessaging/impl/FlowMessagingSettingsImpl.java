/*
 * Wraps a native settings object, reached through the handle in cObject, behind the
 * FlowMessagingSettings interface. Each of the fifteen settings has a value field, a has-flag and
 * a fetched-flag. Its getter and its has-method both check the fetched-flag and, while it is
 * false, call that setting's native loader before returning the cached field. The constructor
 * stores the handle and client and then calls native updateProperties, and finalize calls native
 * releaseCObject.
 */
package com.galravex.flow.client.flowmessaging.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;

public class FlowMessagingSettingsImpl implements FlowMessagingSettings {
    /**
     * Cached values returned by the getters; no Java code in this class assigns them, so anything
     * other than null or false comes from native code.
     */
    private String address;
    private String oAuthKey;
    private String oAuthSecret;
    private String passwordHash;
    private String sipDomain;
    private String sipProxy;
    private String sipProxyCertificate;
    /**
     * The four secure settings are primitive booleans, so a false from their getters does not by
     * itself show whether a value was loaded.
     */
    private boolean sipProxySecure;
    private boolean stunSecure;
    private String stunServer;
    private boolean turnSecure;
    private String turnServer;
    private String userName;
    private boolean xcapSecure;
    private String xcapServer;

    /**
     * Has-flags returned by the has-methods, each paired with the value and fetched-flag of the
     * same setting.
     */
    private boolean hasAddress;
    private boolean hasOAuthKey;
    private boolean hasOAuthSecret;
    private boolean hasPasswordHash;
    private boolean hasSIPDomain;
    private boolean hasSIPProxy;
    private boolean hasSIPProxyCertificate;
    private boolean hasSIPProxySecure;
    private boolean hasSTUNSecure;
    private boolean hasSTUNServer;
    private boolean hasTURNSecure;
    private boolean hasTURNServer;
    private boolean hasUserName;
    private boolean hasXCAPSecure;
    private boolean hasXCAPServer;
    /**
     * Fetched-flags are only read in Java; while one stays false, every call to its getter or
     * has-method calls the native loader again.
     */
    private boolean isAddressFetched;
    private boolean isOAuthKeyFetched;
    private boolean isOAuthSecretFetched;
    private boolean isPasswordHashFetched;
    private boolean isSIPDomainFetched;
    private boolean isSIPProxyCertificateFetched;
    private boolean isSIPProxyFetched;
    private boolean isSIPProxySecureFetched;
    private boolean isSTUNSecureFetched;
    private boolean isSTUNServerFetched;
    private boolean isTURNSecureFetched;
    private boolean isTURNServerFetched;
    private boolean isUserNameFetched;
    private boolean isXCAPSecureFetched;
    private boolean isXCAPServerFetched;
    
    protected Client client;
    protected long cObject;
    
    /**
     * Both fields are set before updateProperties runs, so the native call sees this wrapper's
     * handle and client.
     */
    public FlowMessagingSettingsImpl(long galravexCloudMessagingSettings, ClientImpl client) {
        this.cObject = galravexCloudMessagingSettings;
        this.client = client;
        updateProperties();
    }
    
    /**
     * Implemented natively; narrowing the interface's return type to this class is a legal
     * override in Java.
     */
    @Override
    public native FlowMessagingSettingsImpl clone();
    
    // Dispose the C object when deleting this wrapper object
    @Override
    protected void finalize() {
        // Runs only when the garbage collector finalizes this wrapper, so the native release
        // happens at an unspecified time.
        releaseCObject();
    }
    
    /**
     * Example: a first getAddress call finds isAddressFetched false, calls loadAddress, then
     * returns address; a second call skips the load only if loadAddress set the flag to true.
     */
    @Override
    public String getAddress() {
        if (!isAddressFetched) {
            loadAddress();
        }
        return address;
    }
    
    @Override
    public String getOAuthKey() {
        if (!isOAuthKeyFetched) {
            loadOAuthKey();
        }
        return oAuthKey;
    }
    
    @Override
    public String getOAuthSecret() {
        if (!isOAuthSecretFetched) {
            loadOAuthSecret();
        }
        return oAuthSecret;
    }
    
    @Override
    public String getPasswordHash() {
        if (!isPasswordHashFetched) {
            loadPasswordHash();
        }
        return passwordHash;
    }
    
    @Override
    public String getSIPDomain() {
        if (!isSIPDomainFetched) {
            loadSIPDomain();
        }
        return sipDomain;
    }
    
    @Override
    public String getSIPProxy() {
        if (!isSIPProxyFetched) {
            loadSIPProxy();
        }
        return sipProxy;
    }
    
    /**
     * The certificate has its own flag and loader, so getSIPProxy never calls
     * loadSIPProxyCertificate.
     */
    @Override
    public String getSIPProxyCertificate() {
        if (!isSIPProxyCertificateFetched) {
            loadSIPProxyCertificate();
        }
        return sipProxyCertificate;
    }
    
    @Override
    public boolean getSIPProxySecure() {
        if (!isSIPProxySecureFetched) {
            loadSIPProxySecure();
        }
        return sipProxySecure;
    }
    
    @Override
    public boolean getSTUNSecure() {
        if (!isSTUNSecureFetched) {
            loadSTUNSecure();
        }
        return stunSecure;
    }
    
    @Override
    public String getSTUNServer() {
        if (!isSTUNServerFetched) {
            loadSTUNServer();
        }
        return stunServer;
    }
    
    @Override
    public boolean getTURNSecure() {
        if (!isTURNSecureFetched) {
            loadTURNSecure();
        }
        return turnSecure;
    }
    
    @Override
    public String getTURNServer() {
        if (!isTURNServerFetched) {
            loadTURNServer();
        }
        return turnServer;
    }
    
    @Override
    public String getUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }
        return userName;
    }
    
    @Override
    public boolean getXCAPSecure() {
        if (!isXCAPSecureFetched) {
            loadXCAPSecure();
        }
        return xcapSecure;
    }
    
    @Override
    public String getXCAPServer() {
        if (!isXCAPServerFetched) {
            loadXCAPServer();
        }
        return xcapServer;
    }
    
    /**
     * Each has-method uses the same flag and loader as its getter, so whichever of the pair is
     * called first leads to the same native load.
     */
    @Override
    public boolean hasAddress() {
        if (!isAddressFetched) {
            loadAddress();
        }
        return hasAddress;
    }
    
    @Override
    public boolean hasOAuthKey() {
        if (!isOAuthKeyFetched) {
            loadOAuthKey();
        }
        return hasOAuthKey;
    }
    
    @Override
    public boolean hasOAuthSecret() {
        if (!isOAuthSecretFetched) {
            loadOAuthSecret();
        }
        return hasOAuthSecret;
    }
    
    @Override
    public boolean hasPasswordHash() {
        if (!isPasswordHashFetched) {
            loadPasswordHash();
        }
        return hasPasswordHash;
    }
    
    @Override
    public boolean hasSIPDomain() {
        if (!isSIPDomainFetched) {
            loadSIPDomain();
        }
        return hasSIPDomain;
    }
    
    @Override
    public boolean hasSIPProxy() {
        if (!isSIPProxyFetched) {
            loadSIPProxy();
        }
        return hasSIPProxy;
    }
    
    @Override
    public boolean hasSIPProxyCertificate() {
        if (!isSIPProxyCertificateFetched) {
            loadSIPProxyCertificate();
        }
        return hasSIPProxyCertificate;
    }
    
    @Override
    public boolean hasSIPProxySecure() {
        if (!isSIPProxySecureFetched) {
            loadSIPProxySecure();
        }
        return hasSIPProxySecure;
    }
    
    @Override
    public boolean hasSTUNSecure() {
        if (!isSTUNSecureFetched) {
            loadSTUNSecure();
        }
        return hasSTUNSecure;
    }
    
    @Override
    public boolean hasSTUNServer() {
        if (!isSTUNServerFetched) {
            loadSTUNServer();
        }
        return hasSTUNServer;
    }
    
    @Override
    public boolean hasTURNSecure() {
        if (!isTURNSecureFetched) {
            loadTURNSecure();
        }
        return hasTURNSecure;
    }
    
    @Override
    public boolean hasTURNServer() {
        if (!isTURNServerFetched) {
            loadTURNServer();
        }
        return hasTURNServer;
    }
    
    @Override
    public boolean hasUserName() {
        if (!isUserNameFetched) {
            loadUserName();
        }
        return hasUserName;
    }
    
    @Override
    public boolean hasXCAPSecure() {
        if (!isXCAPSecureFetched) {
            loadXCAPSecure();
        }
        return hasXCAPSecure;
    }
    
    /**
     * Adding a setting needs a value, a has-flag and a fetched-flag field, a getter, a has-method
     * and a native loader, all tied to one fetched-flag.
     */
    @Override
    public boolean hasXCAPServer() {
        if (!isXCAPServerFetched) {
            loadXCAPServer();
        }
        return hasXCAPServer;
    }
    
    /**
     * One native loader per setting; each getter and has-method calls only the loader named after
     * its own setting.
     */
    public native void loadAddress();
    public native void loadOAuthKey();
    public native void loadOAuthSecret();
    public native void loadPasswordHash();
    public native void loadSIPDomain();
    public native void loadSIPProxy();
    public native void loadSIPProxyCertificate();
    public native void loadSIPProxySecure();
    public native void loadSTUNSecure();
    public native void loadSTUNServer();
    public native void loadTURNSecure();
    public native void loadTURNServer();
    public native void loadUserName();
    public native void loadXCAPSecure();
    public native void loadXCAPServer();
    /**
     * Called from finalize; no Java code here clears cObject afterwards.
     */
    public native void releaseCObject();
    /**
     * Called from the constructor once cObject and client are set; being protected, subclasses can
     * call it too.
     */
    protected native void updateProperties();
}
