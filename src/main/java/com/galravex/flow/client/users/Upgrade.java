/*
 * Read-only description of a software upgrade: id, URL, description, build number, level, internal
 * build and user version. getIsEnabled returns a String rather than a boolean.
 */
package com.galravex.flow.client.users;

public interface  Upgrade {

    Upgrade clone();

    int getBuildNumber();

    String getDescription();

    String getID();

    String getInternalBuild();

    String getIsEnabled();

    int getLevel();

    String getUrl();

    String getUserVersion();

    boolean hasBuildNumber();

    boolean hasDescription();

    boolean hasID();

    boolean hasInternalBuild();

    boolean hasIsEnabled();

    boolean hasLevel();

    boolean hasUrl();

    boolean hasUserVersion();
}
