/*
 * Wraps a native upgrade record with eight read-only properties: build number, description, ID,
 * internal build, isEnabled, level, URL and user version. Each property pairs a value field with a
 * has flag and a fetched flag. The getter and has method for a property call the property's native
 * load while the fetched flag is false, then return the Java field. There are no setters, so Java
 * code only reads these values. Clone, loads, updateProperties and release run in native code.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.Upgrade;

public class UpgradeImpl implements Upgrade {
  /**
   * Two int fields and six String fields. The ints read 0 and the Strings null until native code
   * fills them, because no Java code assigns them.
   */
  private int              buildNumber;
  private String           description;
  private String           id;
  private String           internalBuild;
  /**
   * isEnabled is held as text, not as a boolean, so callers receive a String.
   */
  private String           isEnabled;
  private int              level;
  private String           url;
  private String           userVersion;
  /**
   * Both flags of every pair start false. The has flag is what has methods return; the fetched
   * flag decides whether a load runs first.
   */
  private boolean          hasBuildNumber;
  private boolean          isBuildNumberFetched;
  private boolean          hasDescription;
  private boolean          isDescriptionFetched;
  private boolean          hasID;
  private boolean          isIDFetched;
  private boolean          hasInternalBuild;
  private boolean          isInternalBuildFetched;
  private boolean          hasIsEnabled;
  private boolean          isIsEnabledFetched;
  private boolean          hasLevel;
  private boolean          isLevelFetched;
  private boolean          hasUrl;
  private boolean          isUrlFetched;
  private boolean          hasUserVersion;
  private boolean          isUserVersionFetched;
  /**
   * Handle to the native object, assigned before updateProperties so the native call can read it.
   */
  protected long           cObject;
  protected Client         client;

  public UpgradeImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    
    // Runs after both fields are set; the order matters because the native call works on this
    // instance.
    updateProperties();
  }

  public native UpgradeImpl clone();

  /**
   * Passes the handle to native release when the garbage collector finalizes this object.
   */
  protected void finalize() {
    releaseCObject();
  }

  public int getBuildNumber() {
    // Example: on the first call isBuildNumberFetched is false, so loadBuildNumber runs before
    // buildNumber is returned. A later hasBuildNumber call checks the same flag and skips the load
    // if native code has set it to true.
    if (!isBuildNumberFetched){
      loadBuildNumber();
    }
    return buildNumber;
  }

  public String getDescription() {
    if (!isDescriptionFetched){
      loadDescription();
    }
    return description;
  }

  public String getID() {
    if (!isIDFetched){
      loadID();
    }
    return id;
  }

  public String getInternalBuild() {
    if (!isInternalBuildFetched){
      loadInternalBuild();
    }
    return internalBuild;
  }

  public String getIsEnabled() {
    if (!isIsEnabledFetched){
      loadIsEnabled();
    }
    return isEnabled;
  }

  public int getLevel() {
    // level is an int, so a returned 0 alone does not show whether a value was loaded; hasLevel
    // gives that state separately.
    if (!isLevelFetched){
      loadLevel();
    }
    return level;
  }

  public String getUrl() {
    if (!isUrlFetched){
      loadUrl();
    }
    return url;
  }

  public String getUserVersion() {
    if (!isUserVersionFetched){
      loadUserVersion();
    }
    return userVersion;
  }

  public boolean hasBuildNumber() {
    if (!isBuildNumberFetched){
      loadBuildNumber();
    }
    return hasBuildNumber;
  }

  public boolean hasDescription() {
    if (!isDescriptionFetched){
      loadDescription();
    }
    return hasDescription;
  }

  public boolean hasID() {
    if (!isIDFetched){
      loadID();
    }
    return hasID;
  }

  public boolean hasInternalBuild() {
    if (!isInternalBuildFetched){
      loadInternalBuild();
    }
    return hasInternalBuild;
  }

  public boolean hasIsEnabled() {
    if (!isIsEnabledFetched){
      loadIsEnabled();
    }
    return hasIsEnabled;
  }

  public boolean hasLevel() {
    if (!isLevelFetched){
      loadLevel();
    }
    return hasLevel;
  }

  public boolean hasUrl() {
    if (!isUrlFetched){
      loadUrl();
    }
    return hasUrl;
  }

  public boolean hasUserVersion() {
    if (!isUserVersionFetched){
      loadUserVersion();
    }
    return hasUserVersion;
  }

  /**
   * Each load is public and runs unconditionally when called directly, which allows a property to
   * be reloaded regardless of its fetched flag.
   */
  public native void loadBuildNumber();

  public native void loadDescription();

  public native void loadID();

  public native void loadInternalBuild();

  public native void loadIsEnabled();

  public native void loadLevel();

  public native void loadUrl();

  public native void loadUserVersion();

  protected native void updateProperties();

  public native void releaseCObject();

}
