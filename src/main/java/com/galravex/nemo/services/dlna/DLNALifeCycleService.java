/*
 * Decides whether DLNA should run and drives a state machine through Off, Initializing,
 * WaitingForUPnP, On and Terminating to match that decision. DLNA should be on while the
 * application is visible or a media-server track is playing. Several triggers funnel into
 * doTransitionIfNeeded: init(), visibility changes, play/pause and played-item changes, uPnP
 * entering or leaving On, and each state change of its own machine. That method compares the
 * current state with the decision and picks at most one exit. Initializing registers this service
 * with UPnPService as a client needing active uPnP, and Terminating unregisters it.
 */
package com.galravex.nemo.services.dlna;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.nowplaying.NowPlayingEventsListener;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class DLNALifeCycleService implements OperationListener<DLNALifeCycleService.State>, ActivityCounterService.ActivityVisibleEventListener,
                                                                                  NowPlayingEventsListener {

  @Bean
  MediaServersCollection mediaServersCollection;

  @Bean
  ActivityCounterService activityCounterService;

  @Bean
  NowPlayingService nowPlayingService;

  @Bean
  UPnPService uPnPService;

  private static final Logger logger = LoggerFactory.getLogger(DLNALifeCycleService.class);
  private static final String INITIALIZE_EXIT = "initialize";
  private static final String UPNP_STARTED_EXIT = "upnpStarted";
  private static final String UPNP_STOPPED_EXIT = "upnpStopped";
  private static final String TERMINATE_EXIT = "terminate";

  public enum State {
    /** DLNA is off */
    Off,

    /** DLNA is initializing to turn on */
    Initializing,

    /** DLNA is not on, although it should, but we're waiting for uPnP to become
     * active before we continue initialization. */
    WaitingForUPnP,

    /** DLNA on */
    On,

    /**
     * Runs terminate(), which unregisters from UPnPService, and then leads to Off.
     */
    Terminating,
  };

  /**
   * Built in a field initializer, so the machine exists before any bean is injected or afterInject
   * registers listeners.
   */
  final StateMachine<State> stateMachine = initStateMachine();

  /** Initialize this DLNA system to turn it off or on depending on what it should be */
  public void init(){
    doTransitionIfNeeded();
  }

  public State getState(){
    return stateMachine.getState();
  }

  public boolean isOn(){
    return stateMachine.getState() == State.On;
  }

  /**
   * These registrations are what later re-run doTransitionIfNeeded. Without them, state would be
   * checked only on init() and on the machine's own transitions.
   */
  @AfterInject
  void afterInject(){

    activityCounterService.registerEventsListener(this);
    uPnPService.addStateChangeListener(uPnPServiceStateChangeListener);
    nowPlayingService.registerEventsListener(this);
  }

  /**
   * Other uPnP state changes are ignored, because doTransitionIfNeeded looks only at whether uPnP
   * is on.
   */
  OperationListener<UPnPService.State> uPnPServiceStateChangeListener = new OperationListener<UPnPService.State>() {

    @Override public void onStateChanged(UPnPService.State fromState, UPnPService.State toState) {

      if(fromState == UPnPService.State.On || toState == UPnPService.State.On){
        doTransitionIfNeeded();
      }
    }
  };

  /**
   * Off, On and WaitingForUPnP are stable states left through named exits that
   * doTransitionIfNeeded chooses. Initializing and Terminating are transition states whose process
   * calls initialize() or terminate(). Initializing exits to WaitingForUPnP, or through "error" to
   * Terminating. Terminating exits to Off. On is reachable only from WaitingForUPnP.
   */
  private StateMachine<State> initStateMachine() {

    StateMachineDefinition<State> stateMachineDefinition = new StateMachineDefinition<State>();

    stateMachineDefinition.addStableStateDef(State.Off,
        new Exit(INITIALIZE_EXIT, State.Initializing, this)
        );

    stateMachineDefinition.addStableStateDef(State.On,
        new Exit(TERMINATE_EXIT, State.Terminating, this),
        new Exit(UPNP_STOPPED_EXIT, State.WaitingForUPnP, this)
        );

    stateMachineDefinition.addStableStateDef(State.WaitingForUPnP,
        new Exit(UPNP_STARTED_EXIT, State.On, this),
        new Exit(TERMINATE_EXIT, State.Terminating, this)
        );

    stateMachineDefinition.addTransitionStateDef(
        State.Initializing,
        new TransitionStateDef<State>(new SimpleTransitionStateProcess(){
          @Override
          protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception
          {
            initialize();
          }
          },
        new Exit(State.WaitingForUPnP, this),
        new Exit("error", State.Terminating, this)
        )
    );

    stateMachineDefinition.addTransitionStateDef(
        State.Terminating,
        new TransitionStateDef<State>(new SimpleTransitionStateProcess(){
          @Override
          protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception
          {
            terminate();
          }
          },
        new Exit(State.Off, this)
        )
    );

    // The machine starts in Off, so nothing is registered with uPnP until init() or an event finds
    // DLNA should be on.
    return new StateMachine<State>("MansionService", stateMachineDefinition, State.Off);
  }

  /**
   * Every exit gets this service as its listener, so each transition triggers a fresh check and
   * steps chain without a new outside event. Example: with the app visible, Off leads to
   * Initializing and then WaitingForUPnP. If uPnP is already on, the next check moves to On.
   */
  @Override
  public void onStateChanged(State fromState, State toState){
    doTransitionIfNeeded();
  }

  /** Check if DLNA should be on */
  boolean checkShouldBeOn(){

    boolean result = false;
    MediaItem playedMediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
    boolean isPlayingFromMediaServer = playedMediaItem != null && playedMediaItem instanceof MediaServerTrackMediaItem && nowPlayingService.isPlaying();

    logger.debug("checkShouldBeOn(): appVisible:{}  isPlayingContentFromMediaServer: {}",
        activityCounterService.isApplicationVisible(),
        isPlayingFromMediaServer
        );

    if(activityCounterService.isApplicationVisible()
       || isPlayingFromMediaServer
      ){
      result = true;
    }

    return result;
  }

  void doTransitionIfNeeded(){
    // Locking on the machine keeps the state read and the chosen exit together when several
    // callbacks arrive at once.
    synchronized (stateMachine) {
      boolean shouldBeOn = checkShouldBeOn();
      final State currentState = stateMachine.getState();

      // Branch order matters. In WaitingForUPnP, a should-be-off decision is tested before uPnP
      // being on. In On, terminating is tested before waiting for uPnP. So a hidden app without
      // media-server playback ends in Terminating even if uPnP also changed.
      if(currentState == State.Off
         && shouldBeOn){
        //DLNA is off but it should be on
        logger.debug("DLNA is off but it should be on -> initializing");
        stateMachine.chooseExit(INITIALIZE_EXIT, true);
      } else if(currentState == State.WaitingForUPnP
          && (shouldBeOn == false)){
        //DLNA is waiting for uPnP, but it should be off -> terminate
        logger.debug("DLNA is waiting for upnp (state={}), but it should be off ({}) -> terminating", currentState, shouldBeOn);
        stateMachine.chooseExit(TERMINATE_EXIT, true);
      } else if(currentState == State.WaitingForUPnP
          && uPnPService.isOn()){
        //DLNA is waiting for uPnP and uPnP is on
        logger.debug("DLNA is waiting for upnp, and uPnP is on -> On");
        stateMachine.chooseExit(UPNP_STARTED_EXIT, true);
      } else if(currentState == State.On
          && (shouldBeOn == false)){
        //DLNA on, but it should be off -> terminate
        logger.debug("DLNA is on, but it should be off ({}) -> terminating", shouldBeOn);
        stateMachine.chooseExit(TERMINATE_EXIT, true);
      }
      else if(currentState == State.On
          && !uPnPService.isOn()){
        //DLNA on, and upnp is no longer on -> wait for uPnP to restart
        logger.debug("DLNA is on, but upnp is not on -> go to waiting for upnp");
        stateMachine.chooseExit(UPNP_STOPPED_EXIT, true);
      } else {
        // Initializing and Terminating match no branch and are left alone. Their own state change
        // triggers another check afterwards.
        logger.debug("DLNA is {} and it should be on: {} -> nothing", currentState, shouldBeOn);
      }
    }
  }

  /**
   * Registering asks UPnPService to keep uPnP active. The move to On still waits until uPnP
   * reports On, through the listener or a later check.
   */
  private void initialize() {
    logger.debug("Init DLNA");
    uPnPService.registerClientRequiringActiveUPnP(this);
  }

  /**
   * Undoes the registration made in initialize(), so uPnP is no longer held active for DLNA.
   */
  private void terminate() {
    logger.debug("Terminate DLNA");
    uPnPService.unregisterClientRequiringActiveUPnP(this);
  }

  //--------------------------------------------------------------------
  // ActivityVisibleEventListener
  //--------------------------------------------------------------------
  @Override
  public void onApplicationVisibilityChanged(boolean visible) {
    logger.debug("onApplicationVisibilityChanged()  visible:{}", visible);
    doTransitionIfNeeded();
  }

  //--------------------------------------------------------------------
  // NowPlayingEventsListener
  //--------------------------------------------------------------------

  @Override
  public void onPlayOrPause() {
    logger.debug("onPlayOrPause()");
    doTransitionIfNeeded();
  }

  @Override
  public void onPlayedMediaItemChanged() {
    logger.debug("onPlayedMediaItemChanged()");
    doTransitionIfNeeded();
  }

  @Override public void onMediaPlayerChanged() {
  }
}
