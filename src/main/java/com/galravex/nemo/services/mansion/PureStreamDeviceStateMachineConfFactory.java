/*
 * Builds the state machine definition for pure stream devices: stable states that wait for a named
 * exit, transition states whose work is handed to a DeviceStateMachineProcessor, and the exits
 * that connect them. createStateMachineDefinition registers on-stop exits first, then stable
 * states, then transition states, and calls validate before returning. Every Exit shares the one
 * OperationListener given at construction, and every transition process forwards to the same
 * processor instance. Context variables carry two inputs into processes: the discovered UPnP
 * device and the exception behind a playing error.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.nemo.services.mansion.PureStreamDevice.DeviceState;
import com.galravex.nemo.services.statemachine.ContextVariables;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.SimpleUnstoppableTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStateProcess;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.calnevia.upnp.UPnPDevice;

import java.util.Arrays;

/**
 * A configuration factory to configure states for the pure stream stateMachine service.
 * @see StateMachineDefinition
 */
public class PureStreamDeviceStateMachineConfFactory {
    /**
     * Receives every transition state's work. The anonymous processes below only forward to it,
     * and two of them first read an argument from the context variables.
     */
    final DeviceStateMachineProcessor deviceStateMachineProcessor;
    /**
     * Passed to every Exit built here, on-stop exits included.
     */
    final OperationListener<DeviceState> operationListener;

    /**
     * Neither argument is checked for null. Both are kept and used later by
     * createStateMachineDefinition, so every definition this factory creates is backed by the same
     * listener and processor.
     */
    public PureStreamDeviceStateMachineConfFactory(DeviceStateMachineProcessor deviceStateMachineProcessor,
            OperationListener<DeviceState> operationListener) {
        super();
        this.deviceStateMachineProcessor = deviceStateMachineProcessor;
        this.operationListener = operationListener;
    }


    /**
     * Context variable read by the MasterPlayingError process. A value that is not an Exception
     * reaches the processor as null.
     */
    static final String CTX_VAR_MASTER_PLAYING_ERROR = "masterPlayingError";
    /**
     * Context variable read by the Discovering process and cast to UPnPDevice.
     */
    static final String DISCOVER_VARIABLE_UPNP_DEVICE = "uPnPDevice";


    //// EXITS

    static final String ERROR_EXIT = "error";

    // EXIT DISCOVER
    static final String DISCOVER_EXIT = "discover";

    // EXITS DISCOVERING
    static final String DISCOVERED_EXIT = "discovered";
    /**
     * The three DISCOVERED names are outcomes of Discovering: it can go to plain Discovered,
     * straight into MasterTurningOn1, or straight into the stable SlaveTurnedOn.
     */
    static final String DISCOVERED_MASTER_EXIT = "discoveredMaster";
    static final String DISCOVERED_SLAVE_EXIT = "discoveredSlave";

    // EXITS TURNING ON AND TURNING OFF
    static final String MASTER_TURN_ON_EXIT = "masterTurnOn";
    /**
     * Named outcomes of MasterTurningOn1 besides its unnamed exit. They land in MasterPlaying or
     * MasterPaused without passing through MasterTurnedOn.
     */
    static final String MASTER_TURNED_ON_PLAYING_EXIT = "masterTurnedOnPlaying";
    static final String MASTER_TURNED_ON_PAUSED_EXIT = "masterTurnedOnPaused";

    /**
     * Leads Discovered straight to the stable SlaveTurnedOn and runs no process on the way.
     */
    static final String SLAVE_TURN_ON_EXIT = "slaveTurnOn";

    /**
     * From any master stable state this leads to MasterWaitingForSlavesTurnOff, the same target as
     * its on-stop entry. MasterUserTurningOff and MasterTurningOnError also continue into that
     * state.
     */
    static final String MASTER_TURN_OFF_EXIT = "masterTurnOff";
    /**
     * From SlaveTurnedOn this goes directly to Discovered. Its on-stop entry instead targets
     * SlaveTransitionToTurnedOff, which then reaches Discovered.
     */
    static final String SLAVE_TURN_OFF_EXIT = "slaveTurnOff";

    // EXITS USER TURNING ON AND TURNING OFF
    static final String MASTER_USER_TURN_OFF_EXIT = "masterUserTurnOff";
    /**
     * Targets SlaveTurningOff, both from SlaveTurnedOn and as an on-stop exit.
     */
    static final String SLAVE_USER_TURN_OFF_EXIT = "slaveUserTurnOff";

    /**
     * Unlike SLAVE_TURN_ON_EXIT, this leads Discovered into the SlaveTurningOn process, which
     * calls processSlaveUserTurningOn.
     */
    static final String SLAVE_USER_TURN_ON_EXIT = "slaveUserTurnOn";

    // EXITS PLAYING, STOPPING, PAUSING AND RESUMING
    static final String MASTER_START_PLAYING_EXIT = "masterStartPlaying";
    /**
     * Only MasterPaused offers this exit. It leads into the MasterResuming process.
     */
    static final String MASTER_RESUME_EXIT = "masterResume";
    static final String MASTER_PAUSE_EXIT = "masterPause";
    static final String MASTER_STOP_EXIT = "masterStop";
    /**
     * Only MasterPlaying offers this exit. It leads to the stable MasterPlaybackCompletion.
     */
    static final String MASTER_ON_COMPLETE_EXIT = "onComplete";
    /**
     * Offered by MasterPlaying, MasterPaused and MasterPlaybackCompletion, and also registered as
     * an on-stop exit. MasterStartingPlaying1 names it in its own exit-name list, and its target
     * is that same state.
     */
    static final String MASTER_PLAY_ANOTHER_EXIT = "masterPlayAnother";

    /**
     * Used from Discovered and SlaveTurnedOn, and named by the slave-side and Discovering
     * transitions. It goes straight to Disappearing.
     */
    static final String DISAPPEAR_EXIT = "disappear";
    /**
     * Master-side counterpart of DISAPPEAR_EXIT. It passes through
     * MasterWaitingForSlavesTurnOffOnDisappearing, then Disappearing, then NotExisting.
     */
    static final String MASTER_DISAPPEAR_EXIT = "masterDisappear";

    /**
     * Returns a fresh definition on each call, but every one shares this factory's processor and
     * listener.
     */
    public StateMachineDefinition<DeviceState> createStateMachineDefinition() {
        StateMachineDefinition<DeviceState> stateMachineDefinition = new StateMachineDefinition<DeviceState>();

        // Each on-stop entry pairs an exit name with a target state. Every name in the exit-name
        // lists given to the transition states below is one of these eight. Each target matches
        // the stable-state exit of the same name, except SLAVE_TURN_OFF_EXIT.
        stateMachineDefinition.addOnStopExit(MASTER_STOP_EXIT, DeviceState.MasterStopping, operationListener);
        stateMachineDefinition.addOnStopExit(MASTER_USER_TURN_OFF_EXIT, DeviceState.MasterUserTurningOff, operationListener);
        stateMachineDefinition.addOnStopExit(MASTER_TURN_OFF_EXIT, DeviceState.MasterWaitingForSlavesTurnOff, operationListener);

        stateMachineDefinition.addOnStopExit(SLAVE_USER_TURN_OFF_EXIT, DeviceState.SlaveTurningOff, operationListener);
        stateMachineDefinition.addOnStopExit(SLAVE_TURN_OFF_EXIT, DeviceState.SlaveTransitionToTurnedOff, operationListener);

        stateMachineDefinition.addOnStopExit(DISAPPEAR_EXIT, DeviceState.Disappearing, operationListener);
        stateMachineDefinition.addOnStopExit(MASTER_DISAPPEAR_EXIT, DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, operationListener);

        stateMachineDefinition.addOnStopExit(MASTER_PLAY_ANOTHER_EXIT, DeviceState.MasterStartingPlaying1, operationListener);


        // NotExisting is the starting point. Its only exit leads into Discovering, and both
        // Discovering's ERROR_EXIT and Disappearing lead back here.
        stateMachineDefinition.addStableStateDef(DeviceState.NotExisting,

                new Exit(DISCOVER_EXIT, DeviceState.Discovering, operationListener));

        // Discovered is the resting state between roles. MasterTurningOff, SlaveTurningOff,
        // SlaveTransitionToTurnedOff and SlaveTurningOnError all return here.
        stateMachineDefinition.addStableStateDef(DeviceState.Discovered,

                new Exit(MASTER_TURN_ON_EXIT, DeviceState.MasterTurningOn1, operationListener),

                new Exit(SLAVE_TURN_ON_EXIT, DeviceState.SlaveTurnedOn, operationListener),

                new Exit(SLAVE_USER_TURN_ON_EXIT, DeviceState.SlaveTurningOn, operationListener),

                new Exit(DISAPPEAR_EXIT, DeviceState.Disappearing, operationListener));

        // MasterTurnedOn is reached through MasterTurningOn1's unnamed exit and after
        // MasterStopping. Playing starts from here through MASTER_START_PLAYING_EXIT, while the
        // other master states use MASTER_PLAY_ANOTHER_EXIT.
        stateMachineDefinition.addStableStateDef(DeviceState.MasterTurnedOn,

                new Exit(MASTER_USER_TURN_OFF_EXIT, DeviceState.MasterUserTurningOff, operationListener),

                new Exit(MASTER_START_PLAYING_EXIT, DeviceState.MasterStartingPlaying1, operationListener),

                new Exit(MASTER_TURN_OFF_EXIT, DeviceState.MasterWaitingForSlavesTurnOff, operationListener),

                new Exit(MASTER_DISAPPEAR_EXIT, DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, operationListener));

        // MasterPlaying offers seven exits, the most of any state. They include ERROR_EXIT into
        // MasterPlayingError.
        stateMachineDefinition.addStableStateDef(DeviceState.MasterPlaying,

                new Exit(MASTER_PLAY_ANOTHER_EXIT, DeviceState.MasterStartingPlaying1, operationListener),

                new Exit(MASTER_PAUSE_EXIT, DeviceState.MasterPausing, operationListener),

                new Exit(MASTER_STOP_EXIT, DeviceState.MasterStopping, operationListener),

                new Exit(ERROR_EXIT, DeviceState.MasterPlayingError, operationListener),

                new Exit(MASTER_ON_COMPLETE_EXIT, DeviceState.MasterPlaybackCompletion, operationListener),

                new Exit(MASTER_TURN_OFF_EXIT, DeviceState.MasterWaitingForSlavesTurnOff, operationListener),

                new Exit(MASTER_DISAPPEAR_EXIT, DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, operationListener));

        // MasterPaused offers no pause or error exit. It gets back to MasterPlaying only through
        // MasterResuming or MasterStartingPlaying1.
        stateMachineDefinition.addStableStateDef(DeviceState.MasterPaused,

                new Exit(MASTER_RESUME_EXIT, DeviceState.MasterResuming, operationListener),

                new Exit(MASTER_PLAY_ANOTHER_EXIT, DeviceState.MasterStartingPlaying1, operationListener),

                new Exit(MASTER_STOP_EXIT, DeviceState.MasterStopping, operationListener),

                new Exit(MASTER_TURN_OFF_EXIT, DeviceState.MasterWaitingForSlavesTurnOff, operationListener),

                new Exit(MASTER_DISAPPEAR_EXIT, DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, operationListener));

        // Same exits as MasterPaused, without resume.
        stateMachineDefinition.addStableStateDef(DeviceState.MasterPlaybackCompletion,

                new Exit(MASTER_PLAY_ANOTHER_EXIT, DeviceState.MasterStartingPlaying1, operationListener),

                new Exit(MASTER_STOP_EXIT, DeviceState.MasterStopping, operationListener),

                new Exit(MASTER_TURN_OFF_EXIT, DeviceState.MasterWaitingForSlavesTurnOff, operationListener),

                new Exit(MASTER_DISAPPEAR_EXIT, DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, operationListener));

        // SLAVE_USER_TURN_OFF_EXIT runs the SlaveTurningOff process, while SLAVE_TURN_OFF_EXIT
        // goes to Discovered with no process.
        stateMachineDefinition.addStableStateDef(DeviceState.SlaveTurnedOn,

                new Exit(SLAVE_USER_TURN_OFF_EXIT, DeviceState.SlaveTurningOff, operationListener),

                new Exit(SLAVE_TURN_OFF_EXIT, DeviceState.Discovered, operationListener),

                new Exit(DISAPPEAR_EXIT, DeviceState.Disappearing, operationListener));

        // TRANSITION STATES
        stateMachineDefinition.addTransitionStateDef(DeviceState.Discovering, new TransitionStateDef<DeviceState>(
            new TransitionStateProcess() {
                @Override
                public String execute(
                        TransitionStopChecker transitionStopChecker,
                        ContextVariables contextVariables) throws Exception {
                    // A context value of another type makes the cast throw ClassCastException out
                    // of execute, while a null value passes the cast unchanged. This state defines
                    // no unnamed exit, only the four named ones below.
                    return deviceStateMachineProcessor.processDiscovering(transitionStopChecker,
                            (UPnPDevice) contextVariables.getVariableValue(DISCOVER_VARIABLE_UPNP_DEVICE));
                }
            },
            Arrays.asList(DISAPPEAR_EXIT),
            new Exit(DISCOVERED_EXIT, DeviceState.Discovered, operationListener),
            new Exit(DISCOVERED_MASTER_EXIT, DeviceState.MasterTurningOn1, operationListener),
            new Exit(DISCOVERED_SLAVE_EXIT, DeviceState.SlaveTurnedOn, operationListener),
            new Exit(ERROR_EXIT, DeviceState.NotExisting, operationListener)));

        // Uses an unstoppable process and passes no exit-name list. Its single unnamed exit
        // returns to NotExisting.
        stateMachineDefinition.addTransitionStateDef(DeviceState.Disappearing, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processDisappearing();
                }
            },
            new Exit(DeviceState.NotExisting, operationListener)));

        // Offers an unnamed exit to MasterTurnedOn plus named exits for coming up playing, coming
        // up paused, or failing. Its list holds the user turn-off, turn-off and disappear names.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterTurningOn1, new TransitionStateDef<DeviceState>(
            new TransitionStateProcess() {
                @Override
                public String execute(
                        TransitionStopChecker transitionStopChecker,
                        ContextVariables contextVariables) throws Exception {
                    return deviceStateMachineProcessor.processMasterTurningOn1(transitionStopChecker);
                }
            },
            Arrays.asList(MASTER_USER_TURN_OFF_EXIT, MASTER_TURN_OFF_EXIT, MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterTurnedOn, operationListener),
            new Exit(MASTER_TURNED_ON_PLAYING_EXIT, DeviceState.MasterPlaying, operationListener),
            new Exit(MASTER_TURNED_ON_PAUSED_EXIT, DeviceState.MasterPaused, operationListener),
            new Exit(ERROR_EXIT, DeviceState.MasterTurningOnError, operationListener)));

        // A failed turn-on still runs through MasterWaitingForSlavesTurnOff and MasterTurningOff
        // before reaching Discovered.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterTurningOnError, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processMasterTurningOnError();
                }
            },
            Arrays.asList(MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterWaitingForSlavesTurnOff, operationListener)));

        // Runs processMasterUserTurningOff, then joins the common turn-off path at
        // MasterWaitingForSlavesTurnOff.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterUserTurningOff, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processMasterUserTurningOff();
                }
            },
            Arrays.asList(MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterWaitingForSlavesTurnOff, operationListener)));

        // The only step of the turn-off path that receives a TransitionStopChecker. Its list holds
        // only MASTER_DISAPPEAR_EXIT.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterWaitingForSlavesTurnOff, new TransitionStateDef<DeviceState>(
            new SimpleTransitionStateProcess() {
                @Override
                protected void process(TransitionStopChecker transitionStopChecker) throws Exception {
                    deviceStateMachineProcessor.processMasterWaitingForSlavesTurnOff(transitionStopChecker);
                }
            },
            Arrays.asList(MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterTurningOff, operationListener)));

        // Last step of the turn-off path, ending in Discovered.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterTurningOff, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processMasterTurningOff();
                }
            },
            Arrays.asList(MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.Discovered, operationListener)));

        // Unlike MasterWaitingForSlavesTurnOff, this state has no exit-name list and an
        // unstoppable process. It leads to Disappearing.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterWaitingForSlavesTurnOffOnDisappearing, new TransitionStateDef<DeviceState>(
                new SimpleUnstoppableTransitionStateProcess() {
                    @Override
                    protected void process() {
                        deviceStateMachineProcessor.processMasterWaitingForSlavesTurnOffOnDisappearing();
                    }
                },
                new Exit(DeviceState.Disappearing, operationListener)));

        // Entered from MasterTurnedOn, MasterPlaying, MasterPaused and MasterPlaybackCompletion.
        // It ends in MasterPlaying or, through ERROR_EXIT, in MasterPlayingError.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterStartingPlaying1, new TransitionStateDef<DeviceState>(
                new SimpleTransitionStateProcess() {
                    @Override
                    protected void process(TransitionStopChecker transitionStopChecker) throws Exception {
                        deviceStateMachineProcessor.processMasterStartingPlaying1(transitionStopChecker);
                    }
                },
                Arrays.asList(MASTER_PLAY_ANOTHER_EXIT, MASTER_TURN_OFF_EXIT, MASTER_STOP_EXIT, MASTER_DISAPPEAR_EXIT),
                new Exit(DeviceState.MasterPlaying, operationListener),
                new Exit(ERROR_EXIT, DeviceState.MasterPlayingError, operationListener)));

        // Reached through MASTER_STOP_EXIT and from MasterPlayingError, and ends in
        // MasterTurnedOn.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterStopping, new TransitionStateDef<DeviceState>(
            new SimpleTransitionStateProcess() {
                @Override
                protected void process(TransitionStopChecker transitionStopChecker) throws Exception {
                    deviceStateMachineProcessor.processMasterStopping(transitionStopChecker);
                }
            },
            Arrays.asList(MASTER_TURN_OFF_EXIT, MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterTurnedOn, operationListener)));

        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterPlayingError, new TransitionStateDef<DeviceState>(
            new TransitionStateProcess() {
                @Override
                public String execute(
                        TransitionStopChecker transitionStopChecker,
                        ContextVariables contextVariables) throws StopException, Exception {
                    // The error arrives through the context variables rather than as an argument,
                    // so whatever stored CTX_VAR_MASTER_PLAYING_ERROR decides what the processor
                    // sees.
                    Object varVal = contextVariables.getVariableValue(CTX_VAR_MASTER_PLAYING_ERROR);
                    // For example, a stored IOException is passed on as is, while a stored String
                    // or an absent value gives null. So processMasterPlayingError can receive
                    // null.
                    Exception e = varVal != null && varVal instanceof Exception ? (Exception) varVal : null;
                    deviceStateMachineProcessor.processMasterPlayingError(e);
                    // No exit name is returned. The only exit this state offers is the unnamed one
                    // to MasterStopping.
                    return null;
                }
            },
            Arrays.asList(MASTER_TURN_OFF_EXIT, MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterStopping, operationListener)));

        // Pausing and resuming share the same four-name list, and both send ERROR_EXIT to
        // MasterPlayingError.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterPausing, new TransitionStateDef<DeviceState>(
            new SimpleTransitionStateProcess() {
                @Override
                protected void process(TransitionStopChecker transitionStopChecker) throws Exception {
                    deviceStateMachineProcessor.processMasterPausing(transitionStopChecker);
                }
            },
            Arrays.asList(MASTER_PLAY_ANOTHER_EXIT, MASTER_STOP_EXIT, MASTER_TURN_OFF_EXIT, MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterPaused, operationListener),
            new Exit(ERROR_EXIT, DeviceState.MasterPlayingError, operationListener)));

        // Resuming ends in MasterPlaying, the same target as MasterStartingPlaying1.
        stateMachineDefinition.addTransitionStateDef(DeviceState.MasterResuming, new TransitionStateDef<DeviceState>(
            new SimpleTransitionStateProcess() {
                @Override
                protected void process(TransitionStopChecker transitionStopChecker) throws Exception {
                    deviceStateMachineProcessor.processMasterResuming(transitionStopChecker);
                }
            },
            Arrays.asList(MASTER_PLAY_ANOTHER_EXIT, MASTER_STOP_EXIT, MASTER_TURN_OFF_EXIT, MASTER_DISAPPEAR_EXIT),
            new Exit(DeviceState.MasterPlaying, operationListener),
            new Exit(ERROR_EXIT, DeviceState.MasterPlayingError, operationListener)));

        // The state is SlaveTurningOn but it calls processSlaveUserTurningOn. Only
        // SLAVE_USER_TURN_ON_EXIT from Discovered enters it, and a failure goes to
        // SlaveTurningOnError.
        stateMachineDefinition.addTransitionStateDef(DeviceState.SlaveTurningOn, new TransitionStateDef<DeviceState>(
            new SimpleTransitionStateProcess() {
                @Override
                public void process(TransitionStopChecker transitionStopChecker) throws Exception {
                    deviceStateMachineProcessor.processSlaveUserTurningOn(transitionStopChecker);
                }
            },
            Arrays.asList(SLAVE_USER_TURN_OFF_EXIT, SLAVE_TURN_OFF_EXIT, DISAPPEAR_EXIT),
            new Exit(DeviceState.SlaveTurnedOn, operationListener),
            new Exit(ERROR_EXIT, DeviceState.SlaveTurningOnError, operationListener)));

        // Uses an unstoppable process, yet its list still names SLAVE_TURN_OFF_EXIT and
        // DISAPPEAR_EXIT.
        stateMachineDefinition.addTransitionStateDef(DeviceState.SlaveTurningOff, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processSlaveUserTurningOff();
                }
            },
            Arrays.asList(SLAVE_TURN_OFF_EXIT, DISAPPEAR_EXIT),
            new Exit(DeviceState.Discovered, operationListener)));

        // Its process does nothing. It is the on-stop target of SLAVE_TURN_OFF_EXIT and hands over
        // to Discovered.
        stateMachineDefinition.addTransitionStateDef(DeviceState.SlaveTransitionToTurnedOff, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() { }
            },
            Arrays.asList(DISAPPEAR_EXIT),
            new Exit(DeviceState.Discovered, operationListener)));

        // A failed slave turn-on returns to Discovered, not to SlaveTurnedOn.
        stateMachineDefinition.addTransitionStateDef(DeviceState.SlaveTurningOnError, new TransitionStateDef<DeviceState>(
            new SimpleUnstoppableTransitionStateProcess() {
                @Override
                protected void process() {
                    deviceStateMachineProcessor.processSlaveTurningOnError();
                }
            },
            Arrays.asList(DISAPPEAR_EXIT),
            new Exit(DeviceState.Discovered, operationListener)));

        // Called only after every state has been added, so it sees the whole definition.
        stateMachineDefinition.validate();
        return stateMachineDefinition;
    }

    /**
     * Has one method for each transition state except SlaveTransitionToTurnedOff. Methods for
     * processes that receive a checker take a TransitionStopChecker, except
     * processMasterPlayingError, which takes the stored error instead. Methods behind
     * SimpleUnstoppableTransitionStateProcess take no arguments.
     */
    static interface DeviceStateMachineProcessor {

        /**
         * Its result is returned as Discovering's outcome. That state offers DISCOVERED_EXIT,
         * DISCOVERED_MASTER_EXIT, DISCOVERED_SLAVE_EXIT and ERROR_EXIT.
         */
        public String processDiscovering(TransitionStopChecker transitionStopChecker, UPnPDevice uPnPDevice) throws Exception;

        /**
         * Its result is returned as MasterTurningOn1's outcome. That state offers
         * MASTER_TURNED_ON_PLAYING_EXIT, MASTER_TURNED_ON_PAUSED_EXIT, ERROR_EXIT and one unnamed
         * exit.
         */
        public String processMasterTurningOn1(TransitionStopChecker transitionStopChecker) throws Exception;

        public void processMasterTurningOnError();

        public void processSlaveTurningOnError();

        public void processMasterStartingPlaying1(TransitionStopChecker transitionStopChecker) throws Exception;

        /**
         * error is null when the context holds no Exception under CTX_VAR_MASTER_PLAYING_ERROR.
         */
        public void processMasterPlayingError(Exception error);

        /**
         * Declares only StopException, as does processMasterWaitingForSlavesTurnOff. The other
         * checker-taking methods declare Exception.
         */
        public void processMasterStopping(TransitionStopChecker transitionStopChecker) throws StopException;

        public void processMasterPausing(TransitionStopChecker transitionStopChecker) throws Exception;

        public void processMasterResuming(TransitionStopChecker transitionStopChecker) throws Exception;

        public void processMasterUserTurningOff();

        public void processMasterWaitingForSlavesTurnOff(TransitionStopChecker transitionStopChecker) throws StopException;

        public void processMasterTurningOff();

        /**
         * Called by the SlaveTurningOn state.
         */
        public void processSlaveUserTurningOn(TransitionStopChecker transitionStopChecker) throws Exception;

        public void processSlaveUserTurningOff();

        public void processDisappearing();

        public void processMasterWaitingForSlavesTurnOffOnDisappearing();

    }

}
