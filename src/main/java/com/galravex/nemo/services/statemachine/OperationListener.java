/*
 * Callback that receives the previous and the new state after each exit is taken.
 */
package com.galravex.nemo.services.statemachine;

public interface OperationListener<S> {

	void onStateChanged(S fromState, S toState);
}
