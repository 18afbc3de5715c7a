/*
 * Base for transition work that gets no stop checker and catches any Exception from process with a
 * debug log. A failing process therefore still leads to the first non-error exit.
 */
package com.galravex.nemo.services.statemachine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleUnstoppableTransitionStateProcess implements TransitionStateProcess {

	private static final Logger logger = LoggerFactory
			.getLogger(SimpleUnstoppableTransitionStateProcess.class);

	@Override
	public String execute(TransitionStopChecker transitionStopChecker, ContextVariables contextVariables) throws StopException,
			Exception {
		
		try {
			process();
		}
		catch (Exception e) {
			logger.debug("Catched error occured while processing transition state", e);
		}
		
		return null;
	}
	
	protected abstract void process();
}
