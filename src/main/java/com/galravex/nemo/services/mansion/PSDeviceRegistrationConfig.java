/*
 * Describes a source of the device registration key that callers can read, and whose changes in
 * availability they can subscribe to.
 */
package com.galravex.nemo.services.mansion;

public interface PSDeviceRegistrationConfig {

    public interface RegistrationKeyChangedListener {
        // called when availability of the registration key changes
        public void onRegistrationKeyAvailabilityChanged(boolean isRegistrationKeyAvailable);
    }

    public String getRegistrationKey();

    public void addRegistrationKeyChangedListener(RegistrationKeyChangedListener registrationKeyChangedListener);
}
