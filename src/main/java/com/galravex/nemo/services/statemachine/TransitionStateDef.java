/*
 * Describes one transition state: the process run in it, the stops allowed while it runs, and its
 * exits. An exit named "error" is its error exit, and the constructor requires at least one exit
 * with any other name.
 */
package com.galravex.nemo.services.statemachine;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class TransitionStateDef<S> {

	final Collection<Exit<S>> exits;
	final TransitionStateProcess transitionStateProcess;
	final Collection<String> stopNames;

	public TransitionStateDef(TransitionStateProcess transitionStateProcess, Collection<String> stopNames, Exit<S>... exits) {
		super();
		this.exits = Arrays.asList(exits);
		this.transitionStateProcess = transitionStateProcess;
		this.stopNames = stopNames;
		// Exits named "done" and "error" pass, while a lone "error" exit or no exits at all throw.
		if (!isAtLeastOnePositiveExit(this.exits)) {
			throw new IllegalArgumentException("No exits defined for transition");
		}
	}

	public TransitionStateDef(TransitionStateProcess transitionStateProcess, Exit<S>... exits) {
		// An empty stop list makes isStopAllowed false for every name.
		this(transitionStateProcess, Collections.<String> emptyList(), exits);
	}

	private boolean isAtLeastOnePositiveExit(Collection<Exit<S>> exits) {
		if (exits == null || exits.isEmpty()) {
			return false;
		}
		for (Exit<S> exit : exits) {
			if (!exit.getName().equals("error")) {
				return true;
			}
		}
		return false;
	}

	public Collection<Exit<S>> getExits() {
		return exits;
	}

	public Exit<S> getTransitionStateErrorExit() {
		if (exits == null || exits.isEmpty()) {
			return null;
		}
		for (Exit<S> exit : exits) {
			if (exit.getName().equals("error")) {
				return exit;
			}
		}
		return null;
	}

	public TransitionStateProcess getTransitionStateProcess() {
		return transitionStateProcess;
	}

	public Collection<String> getStopNames() {
		return stopNames;
	}

	public boolean isStopAllowed(String stopName) {
		// A null or empty stop list allows no stop.
		if (stopNames == null || stopNames.isEmpty()) {
			return false;
		}
		for (String stopNameFromDef : stopNames) {
			if (stopNameFromDef.equals(stopName)) {
				return true;
			}
		}
		return false;
	}

}
