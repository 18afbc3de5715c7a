/*
 * Holds the configuration of a state machine over state keys of type S: stable states and
 * transition states in two separate maps, plus named stop exits shared by transition states. Each
 * add method rejects a state already registered in the other map, so the two sets stay disjoint.
 * Stop exits must be added before any transition state that names them, and validate() belongs
 * after all transition states exist. Lookups return null instead of throwing when a state, exit or
 * stop is absent.
 */
package com.galravex.nemo.services.statemachine;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StateMachineDefinition<S> {

	/**
	 * Each map is keyed by state; adding a state again replaces its earlier definition.
	 */
	Map<S, StableStateDef<S>> stableStatesDefsMap = new HashMap<S, StableStateDef<S>>();
	Map<S, TransitionStateDef<S>> transitionStatesDefsMap = new HashMap<S, TransitionStateDef<S>>();
	/**
	 * Keyed by stop name; a transition state reaches one of these exits only if it lists that stop
	 * name.
	 */
	Map<String, Exit<S>> onStopExitsMap = new HashMap<String, Exit<S>>();

	public void addStableStateDef(S stableState, StableStateDef<S> stableStateDef) {
		if (isTransitionState(stableState)) {
			throw new IllegalArgumentException(String.format("State %s was defined as transition state.", stableState.toString()));
		}
		stableStatesDefsMap.put(stableState, stableStateDef);
	}

	/**
	 * Wraps the exits in a StableStateDef and delegates, so the transition-state check still
	 * applies.
	 */
	public void addStableStateDef(S stableState, @SuppressWarnings("unchecked") Exit<S>... exits) {
		addStableStateDef(stableState, new StableStateDef<S>(Arrays.asList(exits)));
	}

	public void addOnStopExit(String stopName, Exit<S> exit) {
		onStopExitsMap.put(stopName, exit);
	}

	public void addOnStopExit(String stopName, S targetState, OperationListener<S> operationListener) {
		addOnStopExit(stopName, new Exit<S>(stopName, targetState, operationListener));
	}

	public void addTransitionStateDef(S transitionState, TransitionStateDef<S> transitionStateDef) {
		if (isStableState(transitionState)) {
			throw new IllegalArgumentException(String.format("State %s was defined as stable state.", transitionState.toString()));
		}
		// A null collection skips the check; each listed name must already be registered, so
		// listing "cancel" before addOnStopExit("cancel", ...) throws.
		Collection<String> stopNames = transitionStateDef.getStopNames();
		if ((stopNames != null)) {
			for (String stopNameFromDef : stopNames) {
				if (!onStopExitsMap.containsKey(stopNameFromDef)) {
					throw new IllegalArgumentException(String.format("Attempt of assign transition state %s to undefined stop \"%s\"",
							transitionState.toString(), stopNameFromDef));
				}
			}
		}

		transitionStatesDefsMap.put(transitionState, transitionStateDef);
	}

	public void validate() throws IllegalArgumentException {
		for (String stopName : onStopExitsMap.keySet()) {
			Exit<S> stopExit = onStopExitsMap.get(stopName);
			S stopTargetState = stopExit.getTargetState();
			// The first stop whose target is not a registered transition state aborts validation
			// with an exception.
			if (!isTransitionState(stopTargetState)) {
				throw new IllegalArgumentException(String.format("Target state %s on stop %s is not transition state", stopTargetState, stopName));
			}
		}
	}

	public boolean isTransitionState(S state) {
		return transitionStatesDefsMap.containsKey(state);
	}

	public boolean isStableState(S state) {
		return stableStatesDefsMap.containsKey(state);
	}

	public Exit<S> getStableStateExit(S stableState, String exitName) {
		StableStateDef<S> stableStateDef = stableStatesDefsMap.get(stableState);
		if (stableStateDef == null || stableStateDef.getExits() == null) {
			return null;
		}
		// Linear scan by name; the first matching exit wins and no match gives null.
		for (Exit<S> exit : stableStateDef.getExits()) {
			if (exit.getName().equals(exitName)) {
				return exit;
			}
		}
		return null;
	}

	public Exit<S> getTransitionStateExit(S transitionState, String exitName) {
		TransitionStateDef<S> transitionStateDef = transitionStatesDefsMap.get(transitionState);
		if (transitionStateDef == null || transitionStateDef.getExits() == null) {
			return null;
		}
		for (Exit<S> exit : transitionStateDef.getExits()) {
			if (exit.getName().equals(exitName)) {
				return exit;
			}
		}
		return null;
	}

	public Exit<S> getTransitionStateErrorExit(S transitionState) {
		TransitionStateDef<S> transitionStateDef = transitionStatesDefsMap.get(transitionState);
		if (transitionStateDef == null) {
			return null;
		}

		return transitionStateDef.getTransitionStateErrorExit();
	}

	public TransitionStateDef<S> getTransitionStateDef(S transitionState) {
		return transitionStatesDefsMap.get(transitionState);
	}

	public Exit<S> getOnTransitionStopExit(S transitionState, String stopName) {
		TransitionStateDef<S> transitionStateDef = getTransitionStateDef(transitionState);
		// Null unless the transition state exists and lists this stop, so a stop it does not allow
		// never yields the shared exit.
		if (transitionStateDef == null || !transitionStateDef.isStopAllowed(stopName)) {
			return null;
		}

		return onStopExitsMap.get(stopName);
	}

	public Collection<String> getStopsNames() {
		return onStopExitsMap.keySet();
	}
}
