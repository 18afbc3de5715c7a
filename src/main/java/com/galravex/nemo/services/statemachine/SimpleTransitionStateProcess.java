/*
 * Base for transition work that ignores context variables and returns null, so the machine takes
 * the first non-error exit. Exceptions from process propagate and select the error exit.
 */
package com.galravex.nemo.services.statemachine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleTransitionStateProcess implements TransitionStateProcess {

	private static final Logger logger = LoggerFactory
			.getLogger(SimpleTransitionStateProcess.class);

	@Override
	public String execute(TransitionStopChecker transitionStopChecker, ContextVariables contextVariables)
			throws StopException, Exception {
		process(transitionStopChecker);
		return null;
	}
	
	protected abstract void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception;
}
