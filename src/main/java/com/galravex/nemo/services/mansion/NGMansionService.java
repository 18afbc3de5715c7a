/*
 * Keeps a PSDevice (Mansion) state machine in line with what the app needs. The device should be
 * on while the app is visible or a session is active or being created, and it reaches On only
 * while UPnP is on as well. Visibility, session and UPnP callbacks, and the machine's own state
 * changes, all lead into doTransitionIfNeeded. That method compares the current state with the
 * wanted one and picks at most one exit. The Initializing and Terminating states run initialize()
 * and terminate(), which claim or release UPnP and start or stop the volume control. afterInject
 * must run before init() so that the callbacks reach the service.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service is a wrapper around PSDevice (Mansion) service. It maintains its own state.
 */
@EBean(scope = Scope.Singleton)
public class NGMansionService implements OperationListener<NGMansionService.State>, ActivityCounterService.ActivityVisibleEventListener, SessionService.SessionStateListener {

    /**
     * These exit names are used both by the definitions in initStateMachine and by the chooseExit
     * calls in doTransitionIfNeeded, so a name must match in both places.
     */
    private static final String INITIALIZE_EXIT = "initialize";
    private static final String TERMINATE_EXIT = "terminate";
    private static final String UPNP_STOPPED_EXIT = "upnpStopped";
    private static final String UPNP_STARTED_EXIT = "upnpStarted";

    private static final Logger logger = LoggerFactory.getLogger(NGMansionService.class);

    @Bean
    SessionService sessionService;

    @Bean
    MasterVolumeControlService masterVolumeControl;

    @Bean
    ActivityCounterService activityCounterService;

    @Bean
    UPnPService uPnPService;

    /**
     * Guarded by its own monitor in register, unregister and notifyStateChange; being a HashSet,
     * registering the same listener twice keeps one entry.
     */
    final Set<MansionStateListener> mansionStateListeners = new HashSet<MansionStateListener>();


    /**
     * Reacts only to UPnP transitions that enter or leave On; all other UPnP transitions are
     * ignored.
     */
    OperationListener<UPnPService.State> uPnPServiceStateChangeListener = new OperationListener<UPnPService.State>() {
        @Override
        public void onStateChanged(UPnPService.State fromState, UPnPService.State toState) {
            if (fromState == UPnPService.State.On || toState == UPnPService.State.On) {
                doTransitionIfNeeded();
            }
        }
    };


    /**
     * Built in the field initializer after the listener set and the UPnP listener above, with this
     * passed to every exit as listener; the machine starts in Off.
     */
    final StateMachine<State> stateMachine = initStateMachine();

    /*
       ** public interface
       */

    /**
     * Must be called after injection
     */
    @AfterInject
    void afterInject() {
        // Hooks into visibility, session and UPnP changes so that each of them re-runs
        // doTransitionIfNeeded.
        activityCounterService.registerEventsListener(this);
        sessionService.registerListener(this);
        uPnPService.addStateChangeListener(uPnPServiceStateChangeListener);
    }


    /**
     * Triggers initialization of PSDevice if it should be on
     */
    public void init() {
        // From Off with the app visible this chooses the initialize exit; if nothing requires the
        // device, the state is left as it is.
        doTransitionIfNeeded();
    }


    /**
     * @return current state of the service
     */
    public State getState() {
        return stateMachine.getState();
    }

    /**
     * @return True if PSDevice is available
     */
    public boolean isOn() {
        // WaitingForUPnP and both transition states count as not on.
        return stateMachine.getState() == State.On;
    }

    /**
     * Accepts MansionStateListener that will be triggered on Mansion state change
     *
     * @param listener
     */
    public void registerEventsListener(MansionStateListener listener) {
        synchronized (mansionStateListeners) {
            mansionStateListeners.add(listener);
        }
    }

    /**
     * Unregisters previously added MansionStateListener
     *
     * @param listener
     */
    public void unregisterEventListener(MansionStateListener listener) {
        synchronized (mansionStateListeners) {
            mansionStateListeners.remove(listener);
        }
    }


    /*
     ** private methods
     */


    private StateMachine<State> initStateMachine() {
        // Off, On and WaitingForUPnP are stable states left through named exits, while
        // Initializing and Terminating run a process. The unnamed exit of Initializing leads to
        // WaitingForUPnP rather than On, so the UPnP check in doTransitionIfNeeded decides the
        // last step.
        StateMachineDefinition<State> d = new StateMachineDefinition<State>();

        // ------------ stable states
        d.addStableStateDef(State.Off, new Exit<State>(INITIALIZE_EXIT, State.Initializing, this));

        // From On the device either shuts down or, when UPnP stops, waits for it again without
        // terminating.
        d.addStableStateDef(State.On,
                new Exit<State>(TERMINATE_EXIT, State.Terminating, this),
                new Exit<State>(UPNP_STOPPED_EXIT, State.WaitingForUPnP, this));

        d.addStableStateDef(State.WaitingForUPnP,
                new Exit<State>(UPNP_STARTED_EXIT, State.On, this),
                new Exit<State>(TERMINATE_EXIT, State.Terminating, this));

        // ------------ Transition states

        d.addTransitionStateDef(State.Initializing,
                new TransitionStateDef<State>(
                        new SimpleTransitionStateProcess() {
                            @Override
                            protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
                                // Registers as a UPnP client and starts the volume control; the
                                // "error" exit of this state leads to Terminating.
                                initialize();
                            }
                        },
                        new Exit<State>(State.WaitingForUPnP, this),
                        new Exit<State>("error", State.Terminating, this)));

        d.addTransitionStateDef(State.Terminating,
                new TransitionStateDef<State>(
                        new SimpleTransitionStateProcess() {
                            @Override
                            protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
                                // Terminating's only exit leads back to Off.
                                terminate();
                            }
                        },
                        new Exit<State>(State.Off, this)));


        return new StateMachine<State>("MansionService", d, State.Off);
    }



    /*
      ** OperationListener
      */

    @Override
    public void onStateChanged(State fromState, State toState) {
        // Listeners are told first, then the new state is re-evaluated. For example, once
        // Initializing lands in WaitingForUPnP with UPnP already on, this call moves on to On; if
        // the app was hidden in the meantime, it goes to Terminating instead.
        notifyStateChange();
        doTransitionIfNeeded();
    }

    boolean checkShouldBeOn() {
        final SessionService.SessionState sessionState = sessionService.getSessionState();
        logger.debug("checkShouldBeOn(): appVisible:{}  sessionState:{}", activityCounterService.isApplicationVisible(), sessionState);
        // For example, with the app in the background and the session Creating the result is still
        // true; hidden with any other session state it is false.
        return activityCounterService.isApplicationVisible() || sessionState == SessionService.SessionState.Active || sessionState == SessionService.SessionState.Creating;
    }

    /**
     * Synchronized method - one call at a time only
     * <p/>
     * Compares the current state with the desired one and chooses the matching exit of the state machine.
     */
    void doTransitionIfNeeded() {
        // The lock serialises decisions coming from visibility, session, UPnP and state-machine
        // callbacks; Java monitors are reentrant, so a callback on the same thread can enter
        // again.
        synchronized (stateMachine) {
            final boolean shouldBeOn = checkShouldBeOn();
            final State currentState = stateMachine.getState();

            // The should-be-off tests come before the UPnP tests. So a machine in WaitingForUPnP
            // with UPnP on, but with nothing requiring the device, terminates rather than moving
            // to On.
            if (currentState == State.Off && shouldBeOn) {
                logger.debug("Mansion is off but it should be on -> initializing");
                stateMachine.chooseExit(INITIALIZE_EXIT, true);

            } else if (currentState == State.WaitingForUPnP && ! shouldBeOn) {
                logger.debug("Mansion is waiting for upnp (state={}), but it should be off ({}) -> terminating", currentState, shouldBeOn);
                stateMachine.chooseExit(TERMINATE_EXIT, true);

            } else if (currentState == State.WaitingForUPnP && uPnPService.isOn()) {
                logger.debug("Mansion is waiting for upnp, and uPnP is on -> On");
                stateMachine.chooseExit(UPNP_STARTED_EXIT, true);

            } else if (currentState == State.On && ! shouldBeOn) {
                logger.debug("Mansion is on, but it should be off ({}) -> terminating", shouldBeOn);
                stateMachine.chooseExit(TERMINATE_EXIT, true);

            } else if (currentState == State.On && ! uPnPService.isOn()) {
                logger.debug("Mansion is on, but upnp is not on -> go to waiting for upnp");
                stateMachine.chooseExit(UPNP_STOPPED_EXIT, true);

            } else {
                // Initializing and Terminating always land here, as do stable states that already
                // match the wanted state; their later state change, reported through
                // onStateChanged, runs this check again.
                logger.debug("Mansion is {} and it should be on: {} -> nothing", currentState, shouldBeOn);
            }
        }
    }


    private void initialize() {
        logger.debug("Init Mansion service");
        // Claims UPnP for as long as the device is up; terminate() withdraws the claim.
        uPnPService.registerClientRequiringActiveUPnP(this);
        masterVolumeControl.initialize();
    }


    private void terminate() {
        logger.debug("Terminate Mansion service");
        uPnPService.unregisterClientRequiringActiveUPnP(this);
        masterVolumeControl.terminate();
    }


    @Override
    public void onApplicationVisibilityChanged(boolean visible) {
        logger.debug("onApplicationVisibilityChanged()  visible:{}", visible);
        doTransitionIfNeeded();
    }

    @Override
    public void onSessionStateChanged(SessionService.SessionStateChangeEvent event) {
        logger.debug("onSessionStateChanged()  sessionState: {}", event.getNewSessionState());
        doTransitionIfNeeded();
    }

	
	/*
      ** private methods
	 */


    private void notifyStateChange() {
        final Set<MansionStateListener> listenersSnapshot;
        synchronized (mansionStateListeners) {
            // Copies the set under the lock and calls listeners outside it, so a listener may
            // register or unregister during its callback without affecting this loop.
            listenersSnapshot = new HashSet<MansionStateListener>(mansionStateListeners);
        }
        for (MansionStateListener mansionStateListener : listenersSnapshot) {
            try {
                // isOn() is read again for each listener; an exception from one listener is logged
                // and the rest still run.
                mansionStateListener.onMansionAvailable(isOn());
            }
            catch (Exception e) {
                logger.error("A runtime exception was thrown while executing MansionStateListener", e);
            }
        }
    }


    /**
     * Interface that must be implemented by all classes that want to monitor Mansion state changes
     */

    public static interface MansionStateListener {
        /**
         * Triggered on Mansion state change. New Mansion availability is passed in areServicesAvailable parameter
         *
         * @param areServicesAvailable
         */
        public abstract void onMansionAvailable(boolean areServicesAvailable);
    }


    /**
     * Off, WaitingForUPnP and On are stable; Initializing and Terminating last only while their
     * process runs.
     */
    public static enum State {
        Off, Initializing, WaitingForUPnP, On, Terminating
    }

}
