/*
 * Callback raised whenever the pairing item list changes.
 */
package com.galravex.nemo.services.mansion;

public interface PairedDevicesEventListener {
    void onPairedDevicesListChanged();
}
