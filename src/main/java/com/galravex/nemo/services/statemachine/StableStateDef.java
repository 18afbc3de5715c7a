/*
 * Holds the collection of exits defined for a stable state and returns it as given.
 */
package com.galravex.nemo.services.statemachine;

import java.util.Collection;

public class StableStateDef<S> {

	final Collection<Exit<S>> exits;

	public StableStateDef(Collection<Exit<S>> exits) {
		this.exits = exits;
	}

	public Collection<Exit<S>> getExits() {
		return exits;
	}
}
