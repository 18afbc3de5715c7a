/*
 * Runs a state machine with two kinds of states. A stable state is left only through an exit that
 * a caller names. A transition state runs its process on a background executor and then picks the
 * next exit itself. The public entry points and the completion step of each background run all
 * synchronize on the machine, so state and currentTransitionStop change under one lock and exit
 * listeners fire while that lock is held. Entering a transition state asks any running transition
 * to stop and hands its TransitionStop to the new run, which waits for the old run to end before
 * starting its own process.
 */
package com.galravex.nemo.services.statemachine;

import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StateMachine<S> {

	private static final Logger logger = LoggerFactory.getLogger(StateMachine.class);

	String name;

	final StateMachineDefinition<S> stateMachineDefinition;

	/**
	 * The current state; it is set only through changeState.
	 */
	S state;

	/**
	 * Stop handle of the most recently started background run, or null when no run is outstanding.
	 * A finished run clears it only if the field still holds that run's handle.
	 */
	TransitionStop currentTransitionStop = null;

	/**
	 * Written by the background thread when a transition process throws, together with
	 * lastExceptionState; kept until clearLastException is called.
	 */
	Exception lastException;

	S lastExceptionState;

	public StateMachine(String name, StateMachineDefinition<S> stateMachineDefinition,
			S startState) {

		this.lastException = null;
		this.lastExceptionState = null;
		this.name = name;
		this.stateMachineDefinition = stateMachineDefinition;
		this.state = startState;
	}

	public S getState() {
		return state;
	}

	public Exception getLastException() {
		return lastException;
	}

	public S getLastExceptionState() {
		return lastExceptionState;
	}

	public void clearLastException() {
		this.lastException = null;
		this.lastExceptionState = null;
	}

	public synchronized void chooseExit(String exitName, boolean throwException) {
		chooseExit(exitName, throwException, null);
	}

	public synchronized void chooseExit(String exitName, boolean throwException,
			ContextVariables oneTransitionContextVariables) {

		logger.debug("SM:{}: currentState: {}  requested exit: {}", name, state, exitName);

		// Asks the definition for an exit of this name from the current state; a null answer means
		// the name is not offered there.
		Exit<S> exit = stateMachineDefinition.getStableStateExit(state, exitName);

		if (exit == null) {

			logger.debug("SM:{}: There is no exit of name \"{}\" for state {}", name, exitName,
					state);

			// When throwException is false, an unknown exit is ignored after the debug log and the
			// state stays unchanged.
			if (throwException) {
				throw new IllegalStateException(String.format(
						"There is no exit of name \"%s\" for state %s", exitName, state));
			}

			return;
		}

		goToExit(exit, oneTransitionContextVariables);
	}

	private void goToExit(Exit<S> exit, ContextVariables oneTransitionContextVariables) {

		// back-up
		S prevState = state;
		S targetState = exit.getTargetState();

		// The state switches and the exit listener fires on the calling thread before any
		// background work starts, so getState already reports the target state.
		changeState(exit);

		if (!stateMachineDefinition.isTransitionState(targetState)) {

			// stable state case
			logger.debug("SM:{}: Target state {} is stable state. End of processing.", name,
					targetState);
			return;
		}

		logger.debug("SM:{}: Target state {} is transition state. Starting background processing.",
				name, targetState);
		
		S transitionState = targetState;

		// Any running transition is asked to stop, and its handle is passed on so the new run
		// starts only after the old run reports its end.
		TransitionStop stopToWaitForFinish = currentTransitionStop;
		if (stopToWaitForFinish != null) {
			stopToWaitForFinish.requestStop();
		}

		TransitionStop stopForTransition = new TransitionStop(name, transitionState.toString());
		// Replaced before the background task is queued, so a later stop request or exit reaches
		// this new run.
		currentTransitionStop = stopForTransition;

		processTransitionInBackground(transitionState, prevState, stopForTransition,
				stopToWaitForFinish, oneTransitionContextVariables);
	}

	public synchronized void stopTransitionProcess(String stopName, boolean throwException) {
		stopTransitionProcess(stopName, throwException, null);
	}

	public synchronized void stopTransitionProcess(String stopName, boolean throwException,
			ContextVariables oneTransitionContextVariables) {

		logger.debug("SM:{}: currentState: {}  requested stop: {}", name, state, stopName);

		// Stops apply only while the machine is in a transition state; in a stable state the
		// request is rejected or ignored, depending on throwException.
		if (!stateMachineDefinition.isTransitionState(state)) {

			if (throwException) {
				throw new IllegalStateException(String.format(
						"State %s is not transition state. Stop cannot be executed.", state));
			}

			return;
		}

		Exit<S> exit = stateMachineDefinition.getOnTransitionStopExit(state, stopName);

		if (exit == null) {

			logger.debug("SM:{}: For transition state {} stop \"{}\" is not allowed", name, state,
					stopName);

			if (throwException) {
				throw new IllegalStateException(String.format(
						"For transition state %s stop \"%s\" is not allowed", state, stopName));
			}

			return;
		}

		// back-up
		S prevState = state;
		S stopTransitionState = exit.getTargetState();

		// Unlike goToExit, this path sends the stop exit's target to background processing without
		// checking whether it is a transition state.
		changeState(exit);

		logger
				.debug(
						"SM:{}: Target state {} is transition state. Starting background processing.", name,
						stopTransitionState);

		TransitionStop stopToWaitForFinish = currentTransitionStop;
		if (stopToWaitForFinish != null) {
			stopToWaitForFinish.requestStop();
		}

		TransitionStop stopForTransition = new TransitionStop(name, stopTransitionState.toString());
		currentTransitionStop = stopForTransition;

		processTransitionInBackground(stopTransitionState, prevState, stopForTransition,
				stopToWaitForFinish, oneTransitionContextVariables);
	}

	public synchronized void stopTransitionProcessOrChooseExit(String stopAndExitName,
			boolean throwException) {

		// One name serves both cases: it is used as a stop name in a transition state and as an
		// exit name otherwise.
		if (stateMachineDefinition.isTransitionState(state)) {
			stopTransitionProcess(stopAndExitName, throwException);
		}
		else {
			chooseExit(stopAndExitName, throwException);
		}
	}

	private void processTransitionInBackground(final S transitionState, final S prevState,
			final TransitionStop stopForThisTransition, final TransitionStop stopToWaitForEnd,
			final ContextVariables oneTransitionContextVariables) {

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {

				logger
						.debug(
								"SM:{}: transitionProcess background: current state: {}  prev state: {}   stopForThis: {}  stopToWaitFor: {}",
								name, transitionState, prevState, stopForThisTransition,
								stopToWaitForEnd);

				// Blocks this worker thread, not the caller, until the interrupted run reports its
				// end.
				if (stopToWaitForEnd != null) {
					logger
							.debug(
									"SM:{}: transitionProcess background: start waiting for end of previous stopped transition state process",
									name);
					stopToWaitForEnd.waitForEnd();
					logger
							.debug(
									"SM:{}: stopTransitionProcess background: previous stopped transition state process finished. Start executing new transition state process.",
									name);
				}

				TransitionStateDef<S> transitionStateDef = stateMachineDefinition
						.getTransitionStateDef(transitionState);

				Exception transitionStateProcessException = null;
				String nextExitName = null;
				boolean isStopped = false;

				try {

					// Leaves with StopException before running the process if a newer exit has
					// already asked this run to stop.
					stopForThisTransition.checkIsStopRequested();

					TransitionStateProcess transitionStateProcess = transitionStateDef
							.getTransitionStateProcess();

					if (transitionStateProcess != null) {

						logger.debug("SM:{}: transitionProcess background: calling process", name);

						// If the process returns a null or empty exit name, evaluateTransitionExit
						// chooses the first non-error exit.
						nextExitName = transitionStateProcess.execute(stopForThisTransition,
						    (oneTransitionContextVariables != null) ? oneTransitionContextVariables 
						        : ContextVariables.EMPTY);

						logger.debug("SM:{}: transitionProcess background: process finished", name);
					}
					else {
						logger.debug(
								"SM:{}: transitionProcess background: no process to execute for this transition",
								name);
					}
				}
				catch (StopException e) {

					logger.debug("SM:{}: Transition state {} background: STOPPED", name,
							transitionState);
					isStopped = true;
				}
				catch (Exception e) {

					logger
							.warn(
									String
											.format(
													"SM:%s: Exception occurred while processing transition state: %s - ",
													name, transitionState), e);
					// Recorded outside the lock; the error exit is chosen later, under the lock.
					transitionStateProcessException = e;
					lastException = e;
					lastExceptionState = transitionState;
				}

				synchronized (StateMachine.this) {

					// A run counts as stopped if a stop was requested at any point or the machine
					// has already moved to another state; a stopped run then changes nothing.
					if (stopForThisTransition.isStopRequested()) {

						logger.debug("SM:{}: Transition state {} background: STOPPED almost at end",
								name, state);
						isStopped = true;
					}
					else if (state != transitionState) {

						logger.warn(
								"SM:{}: Transition state {} background: Not STOPPED, but state is different: {}",
								name, transitionState, state);
						isStopped = true;
					}

					// Signals the end before any further transition, so a run waiting in
					// waitForEnd can go on.
					stopForThisTransition.onTransitionFinished();

					// Cleared only when no newer run has replaced this handle; clearing it first
					// also means a following goToExit finds no run to stop.
					if (currentTransitionStop == stopForThisTransition) {
						currentTransitionStop = null;
					}

					if (!isStopped) {

						// Still inside the lock, so no caller can change the state between the
						// check above and this step.
						changeToNextState(transitionState, nextExitName,
								transitionStateProcessException, oneTransitionContextVariables);
					}
				}
			}
		});
	}

	private void changeToNextState(S transitionState, String nextExitName,
			Exception transitionStateProcessException, ContextVariables oneTransitionContextVariables) {

		TransitionStateDef<S> transitionStateDef = stateMachineDefinition
				.getTransitionStateDef(transitionState);

		if (transitionStateProcessException == null) {

			// normal/positive exits
			Exit<S> exit = evaluateTransitionExit(transitionState, transitionStateDef,
					nextExitName);

			S targetState = exit.getTargetState();

			logger.debug("SM:{}: Transition state {} background: Chosen exit {} to state {} ", name,
					transitionState, exit.getName(), targetState);

			// A transition target starts another background run through goToExit; a stable target
			// only switches the state.
			if (stateMachineDefinition.isTransitionState(targetState)) {
				goToExit(exit, oneTransitionContextVariables);
			}
			else {
				changeState(exit);
			}
		}
		else {
			// error exit
			Exit<S> errorExit = transitionStateDef.getTransitionStateErrorExit();
			if (errorExit == null) {

				// Thrown on the background thread when the state defines no error exit, wrapping
				// the process exception; the machine then stays in the transition state.
				throw new IllegalStateException(String.format(
						"No defined error exit of from state %s", transitionState),
						transitionStateProcessException);
			}

			S targetState = errorExit.getTargetState();

			logger
					.debug(
							"SM:{}: Transition state {} background: Chosen error exit {} to state {} because of exception: {}",
							name, transitionState, errorExit.getName(), targetState,
							transitionStateProcessException.getMessage());

			if (stateMachineDefinition.isTransitionState(targetState)) {
				goToExit(errorExit, oneTransitionContextVariables);
			}
			else {
				changeState(errorExit);
			}
		}
	}

	private void changeState(Exit<S> exit) {

		S prevState = state;
		// The listener receives the old and new state after the field is updated, so a listener
		// that reads getState sees the new state.
		state = exit.getTargetState();

		logger.debug("SM:{}: State changed to {}", name, state);

		if (exit.getOperationListener() != null) {
			exit.getOperationListener().onStateChanged(prevState, state);
		}
	}

	Exit<S> evaluateTransitionExit(S transitionState, TransitionStateDef<S> transitionStateDef,
			String result) {

		Exit<S> goodExit = null;
		Collection<Exit<S>> exits = transitionStateDef.getExits();

		// An explicit result must match an exit name exactly, including the error exit. For
		// example, with exits error, default and retry, the result retry picks retry and the
		// result missing throws.
		if (result != null && !result.isEmpty()) {

			for (Exit<S> exit : exits) {
				if (exit.getName().equals(result)) {
					return exit;
				}
			}

			throw new IllegalStateException(String.format(
					"No defined positive exit of name %s from state %s", result, transitionState));
		}

		// without an explicit result the first non-error exit is taken
		for (Exit<S> exit : exits) {

			// With exits error, default and retry in that order, error is skipped and default is
			// taken.
			if (exit.getName().equals(Exit.ERROR_EXIT)) {
				continue;
			}

			goodExit = exit;
			break;
		}

		if (goodExit == null) {
			// Thrown when the collection is empty or every exit in it is named error.
			throw new IllegalStateException(String.format(
					"No defined positive exits from state %s", transitionState));
		}

		return goodExit;
	}

}
