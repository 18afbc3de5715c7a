package com.calnevia.network;

/**
 * Interface that defines methods that implementations must provide to watch for network infrastructure changes.
 *
 */
public interface InfrastructureChangeWatcher {

	/**
	 * Called to register a <code>InfrastructureChangeCallback</code>.
	 * @param callback
	 */
	public void addInfrastructureChangeCallback(InfrastructureChangeCallback callback);

	/**
	 * Called to unregister a <code>InfrastructureChangeCallback</code>.
	 * @param callback
	 */
	public void removeInfrastructureChangeCallback(InfrastructureChangeCallback callback);


}
