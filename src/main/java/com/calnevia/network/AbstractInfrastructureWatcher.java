/*
 * Keeps a list of change callbacks and delivers network change notifications to them. Adding and
 * removing callbacks lock the list. notifyInfrastructureChanged copies the list under the same
 * lock and hands the copy to a new thread, so callbacks run off the caller's thread, and later add
 * or remove calls don't affect a delivery already under way. Subclasses detect changes and call
 * notify with a change type.
 */
package com.calnevia.network;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class for InfrastructureWatcher implementations, providing changes watching and notification
 * 
 *
 */
public abstract class AbstractInfrastructureWatcher implements InfrastructureChangeWatcher {


	/**
	 * Enumeration with possible change types
	 *
	 */
	public static enum InfrastructureChangeType {NETWORK_LOST, NETWORK_FOUND, NETWORK_UPDATED};
	
	/**
	 * The list is also its own lock; duplicates are allowed, and remove drops only the first
	 * matching entry.
	 */
	ArrayList<InfrastructureChangeCallback> callbacks= new ArrayList<InfrastructureChangeCallback>();
	
	/**
	 * Constructor
	 */
	protected AbstractInfrastructureWatcher() {
	}
	
	/* (non-Javadoc)
	 * @see com.calnevia.network.InfrastructureChangeWatcher#addInfrastructureChangeCallback(com.calnevia.network.InfrastructureChangeCallback)
	 */
	@Override
	public void addInfrastructureChangeCallback(InfrastructureChangeCallback callback) {
		synchronized(callbacks) {
			this.callbacks.add(callback);		
		}
	}

	/* (non-Javadoc)
	 * @see com.calnevia.network.InfrastructureChangeWatcher#removeInfrastructureChangeCallback(com.calnevia.network.InfrastructureChangeCallback)
	 */
	@Override
	public void removeInfrastructureChangeCallback(InfrastructureChangeCallback callback) {
		synchronized(callbacks) {
			this.callbacks.remove(callback);		
		}
	}

	
	/**
	 * Called to notify callbacks that the network infrastructure has changed
	 * @param changeType
	 */
	protected void notifyInfrastructureChanged(final InfrastructureChangeType changeType) {
		synchronized(callbacks) {
			// The copy lets the delivery thread iterate without holding the lock while callbacks
			// run.
			final ArrayList<InfrastructureChangeCallback> snapshot= new ArrayList<InfrastructureChangeCallback>(callbacks);
			// Each notification starts its own thread, so two notifications sent close together
			// may reach callbacks in either order.
			new Thread() {
				public void run() {				
					Iterator<InfrastructureChangeCallback> iterator= snapshot.iterator();
					while(iterator.hasNext()) {
						InfrastructureChangeCallback callback= iterator.next();
					      switch (changeType) {
				            case NETWORK_LOST:
				                callback.networkLost();
				                break;
				            case NETWORK_FOUND:
				                // Found and updated events pass null for both the interface and
				                // the address, so callbacks must accept nulls.
				                callback.networkFound(null,null);
				                break;
				            case NETWORK_UPDATED:
				                callback.networkUpdated(null,null);
				                break;
					      }
					}
				}
			}.start();
		}
	}

	
}
