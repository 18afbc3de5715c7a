package com.calnevia.network;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Callback methods that can be invoked by the InfrastructureChangeWatcher that is watching the network infrastructure for changes
 * 
 *
 */
public interface InfrastructureChangeCallback {

	/**
	 * Called when the network is found
	 * @param networkInterface
	 * @param addr
	 */
    void networkFound(NetworkInterface networkInterface, InetAddress addr);

    /**
     * Called when the network is lost
     */
    void networkLost();

    /**
     * Called when the network is updated
     * @param networkInterface
     * @param addr
     */
    void networkUpdated(NetworkInterface networkInterface, InetAddress addr);

}
