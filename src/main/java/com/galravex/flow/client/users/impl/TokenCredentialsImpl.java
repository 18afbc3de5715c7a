/*
 * Wraps a native credentials object behind the TokenCredentials interface, with five properties:
 * device type, password, remember-me flag, remember-me token and user name. Each property has a
 * value field, a has flag and a fetched flag. The getter and has method for a property call its
 * native load method while the fetched flag is false, then return the Java field. Setters, loads,
 * clone and release are all native, and finalize hands the handle to releaseCObject.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.DeviceTypeName;
import com.galravex.flow.client.users.TokenCredentials;

public class TokenCredentialsImpl implements TokenCredentials {
  /**
   * No Java code assigns these value, has or fetched fields, so they keep their defaults (false or
   * null) until native code sets them.
   */
  private DeviceTypeName   deviceType;
  private String           password;
  private boolean          rememberMe;
  private String           rememberMeToken;
  private String           userName;
  private boolean          hasDeviceType;
  private boolean          isDeviceTypeFetched;
  private boolean          hasPassword;
  private boolean          isPasswordFetched;
  private boolean          hasRememberMe;
  private boolean          isRememberMeFetched;
  private boolean          hasRememberMeToken;
  private boolean          isRememberMeTokenFetched;
  private boolean          hasUserName;
  private boolean          isUserNameFetched;
  /**
   * Handle to the native object, set once in the constructor before updateProperties runs.
   */
  protected long           cObject;
  protected Client         client;

  public TokenCredentialsImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    
    // Runs only after cObject and client are assigned, so the native call can read both.
    updateProperties();
  }

  public native TokenCredentialsImpl clone();

  /**
   * The garbage collector runs finalize at most once per object, so the handle is released at that
   * point unless releaseCObject was already called directly.
   */
  protected void finalize() {
    releaseCObject();
  }

  public DeviceTypeName getDeviceType() {
    // Fetched flags start false, so the first call always runs loadDeviceType; later calls skip
    // the load only once native code has set the flag, otherwise every call loads again.
    if (!isDeviceTypeFetched){
      loadDeviceType();
    }
    return deviceType;
  }

  public String getPassword() {
    if (!isPasswordFetched){
      loadPassword();
    }
    return password;
  }

  public boolean getRememberMe() {
    // rememberMe is a primitive boolean and so can never be null; a false here may simply be the
    // default, and hasRememberMe reports presence separately.
    if (!isRememberMeFetched){
      loadRememberMe();
    }
    return rememberMe;
  }

  public String getRememberMeToken() {
    if (!isRememberMeTokenFetched){
      loadRememberMeToken();
    }
    return rememberMeToken;
  }

  public String getUserName() {
    if (!isUserNameFetched){
      loadUserName();
    }
    return userName;
  }

  public boolean hasDeviceType() {
    // hasDeviceType shares isDeviceTypeFetched with getDeviceType, so whichever of the two is
    // called first triggers the load.
    if (!isDeviceTypeFetched){
      loadDeviceType();
    }
    return hasDeviceType;
  }

  public boolean hasPassword() {
    if (!isPasswordFetched){
      loadPassword();
    }
    return hasPassword;
  }

  public boolean hasRememberMe() {
    if (!isRememberMeFetched){
      loadRememberMe();
    }
    return hasRememberMe;
  }

  public boolean hasRememberMeToken() {
    if (!isRememberMeTokenFetched){
      loadRememberMeToken();
    }
    return hasRememberMeToken;
  }

  public boolean hasUserName() {
    if (!isUserNameFetched){
      loadUserName();
    }
    return hasUserName;
  }

  /**
   * No Java code clears a fetched flag after a set, so a later getter returns whatever the native
   * side left in the field.
   */
  public native void setDeviceType(DeviceTypeName deviceType);

  public native void setPassword(String password);

  public native void setRememberMe(boolean rememberMe);

  public native void setRememberMeToken(String rememberMeToken);

  public native void setUserName(String userName);

  /**
   * Load methods are public and do not check the fetched flag, so calling one directly always goes
   * to native code.
   */
  public native void loadDeviceType();

  public native void loadPassword();

  public native void loadRememberMe();

  public native void loadRememberMeToken();

  public native void loadUserName();

  protected native void updateProperties();

  public native void releaseCObject();

}
