/*
 * Carries an optional key plus a flag saying whether one was given; only the two factories can
 * create it, since the constructor is private.
 */
package com.galravex.nemo.application.config;

public class NewRelicConfig {

    private boolean isSet = false;

    private String key;

    private NewRelicConfig(String key) {
        // isSet follows the key, so passing null to createActivatedWithKey also yields an unset
        // config.
        this.isSet = null != key;
        this.key = key;
    }

    public static NewRelicConfig createActivatedWithKey(String key) {
        return new NewRelicConfig(key);
    }

    public static NewRelicConfig createDeactivated() {
        return new NewRelicConfig(null);
    }

    public boolean isSet() {
        return isSet;
    }

    public String getKey() {
        return key;
    }

}
