/*
 * Describes one outgoing edge of a state: the exit name, the state it leads to, and an optional
 * listener that is called after the switch.
 */
package com.galravex.nemo.services.statemachine;

public class Exit<S> {

	public static final String DEFAULT_EXIT = "default";

	public static final String ERROR_EXIT = "error";

	final String name;

	final S targetState;

	final OperationListener<S> operationListener;

	public Exit(String name, S targetState, OperationListener<S> operationListener) {
		this.name = name;
		this.targetState = targetState;
		this.operationListener = operationListener;
	}

	/**
	 * Takes the default name; any exit not named error can be picked as a positive exit.
	 */
	public Exit(S targetState, OperationListener<S> operationListener) {
		this.name = DEFAULT_EXIT;
		this.targetState = targetState;
		this.operationListener = operationListener;
	}

	public String getName() {
		return name;
	}

	public S getTargetState() {
		return targetState;
	}

	public OperationListener<S> getOperationListener() {
		return operationListener;
	}
}
