/*
 * Names the build types and maps strings onto them, with Unknown as the result for anything
 * unmatched.
 */
package com.galravex.nemo.application.config;

/**
 * Build type identifiers.
 */
public enum StandardBuildType {

    Debug, Testing, Release, Unknown;

    /**
     * Case-insensitive lookup by name; falls back to {@link #Unknown}.
     */
    public static StandardBuildType getForString(String buildTypeStr) {
        for (StandardBuildType bt : StandardBuildType.values()) {
            // toString gives the constant's name here, so "release" matches Release; a null
            // argument never matches and ends at Unknown.
            if (bt.toString().equalsIgnoreCase(buildTypeStr)) {
                return bt;
            }
        }
        return StandardBuildType.Unknown;
    }

    public boolean in(StandardBuildType... buildTypes) {
        for (StandardBuildType bt : buildTypes) {
            if (bt == this) return true;
        }
        return false;
    }

}
