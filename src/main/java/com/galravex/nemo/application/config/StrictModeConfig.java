/*
 * Holds one strict-mode switch, fixed by the constructor and read-only afterwards.
 */
package com.galravex.nemo.application.config;

public class StrictModeConfig {

    private final boolean isOn;

    public StrictModeConfig(boolean isOn) {
        this.isOn = isOn;
    }

    public boolean isOn() {
        return isOn;
    }

}
