/*
 * Holds whether HockeyApp should be started and with which app identifier. The two factory methods
 * are the only way to create it, and the deactivated one leaves the identifier null.
 */
package com.galravex.nemo.application.config;

public class HockeyAppConfig {

    boolean needActivation;
    String appIdentifier;

    private HockeyAppConfig(boolean needActivation, String appIdentifier) {
        this.needActivation = needActivation;
        this.appIdentifier = appIdentifier;
    }

    public boolean needActivation() {
        return this.needActivation;
    }

    public String getAppIdentifier() {
        return this.appIdentifier;
    }

    public static HockeyAppConfig createActivatedWith(String appIdentifier) {
        return new HockeyAppConfig(true, appIdentifier);
    }

    public static HockeyAppConfig createDeactivated() {
        return new HockeyAppConfig(false, null);
    }

}
