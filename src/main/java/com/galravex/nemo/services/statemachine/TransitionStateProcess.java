/*
 * Work run in a transition state; it may poll the checker and throw StopException.
 */
package com.galravex.nemo.services.statemachine;

public interface TransitionStateProcess {
	String execute(TransitionStopChecker transitionStopChecker, ContextVariables contextVariables) throws StopException, Exception;
}
