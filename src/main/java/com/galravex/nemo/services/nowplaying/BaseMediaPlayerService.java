/*
 * Runs the common control flow of a media player as a state machine. Stable states (Idle,
 * Initialized, Playing, Paused, PlaybackCompleted) are left through named exits, and each
 * transitional state runs one abstract process method that a subclass supplies. Public calls such
 * as startPlaying, pause or seek only store their argument in a field and ask the state machine to
 * take an exit. That exit's listener then notifies the registered event and state-change
 * listeners, and the transitional state's process reads the stored field. Subclasses do the actual
 * media work in the process methods and report later outcomes through onPlaybackCompleted,
 * onErrorOnPlaying and the restored-item callbacks.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.ContextVariables;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.SimpleUnstoppableTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStateProcess;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMediaPlayerService implements MediaPlayerService {

	private static final Logger logger = LoggerFactory.getLogger(BaseMediaPlayerService.class);

	/**
	 * Built once in the constructor from the definition below, and every public transition method
	 * delegates to it. Its monitor is the lock shared by startPlaying, playAnother and both
	 * executeStrategy methods.
	 */
	final StateMachine<PlayerState> stateMachine;

	/**
	 * Exit names. One string can label exits of several states: for example STOP_EXIT leads to
	 * Stopping from Playing, Paused and PlaybackCompleted, and also, as a stop exit, from
	 * interrupted transitional states.
	 */
	private static final String INIT_EXIT = "init";
	private static final String RESUME_EXIT = "resume";
	private static final String STOP_EXIT = "stop";
	private static final String FINISH_EXIT = "finish";
	private static final String ON_COMPLETE_EXIT = "onComplete";
	private static final String PAUSE_EXIT = "pause";
	private static final String PLAY_AGAIN_EXIT = "playAgain";
	private static final String PLAY_ANOTHER_EXIT = "playAnother";
	private static final String START_PLAYING_EXIT = "startPlaying";
	private static final String SEEK_EXIT = "seek";
	/**
	 * These two are protected, unlike the other exit names, so subclass code can refer to them.
	 * They lead from Initialized or Initializing straight to Playing or Paused.
	 */
	protected static final String INITIALIZED_PLAYING_EXIT = "initializedPlaying";
	protected static final String INITIALIZED_PAUSED_EXIT = "initializedPaused";
	private static final String ERROR_EXIT = "error";

	/**
	 * These are hash sets, so registering the same listener twice keeps one entry and notification
	 * order is unspecified. Each set is guarded by its own monitor and is only iterated through a
	 * copy.
	 */
	Set<MediaPlayerEventListener> eventListeners = new HashSet<MediaPlayerEventListener>();
	Set<MediaPlayerStateChangeListener> stateChangeListeners = new HashSet<MediaPlayerStateChangeListener>();

	/**
	 * Simple class name used only in log messages. The constructor's name parameter shadows it and
	 * goes to the state machine instead, so the two can differ.
	 */
	final String name = this.getClass().getSimpleName();

	/**
	 * The process methods work on playedMediaItem, while mediaItemToPlay only holds the requested
	 * item. Listeners copy the requested item into playedMediaItem when a starting or initialized
	 * exit is taken, and the Stopping and Error processes reset playedMediaItem to null.
	 */
	MediaItem playedMediaItem = null;
	MediaItem mediaItemToPlay = null;
	/**
	 * Target position for the next seek, where -1 means none is pending. seek() writes it, and
	 * each seeking process passes it to the subclass and resets it afterwards.
	 */
	int seekToMs = -1;

	/**
	 * Set by an error report and cleared by the Error state's cleanup process, so getError() sees
	 * it while listeners are told about the error.
	 */
	MediaPlayerException mediaPlayerException = null;

	/**
	 * State from which StartingPlaying was entered, recorded by startingPlayingOperationListener;
	 * for example Paused when playAnother is called while paused.
	 */
	protected PlayerState stateBeforeStartingPlaying;

	/**
	 * The definition is built after the field initializers have run, which matters because
	 * createStateMachineDefinition reads the startingPlayingOperationListener field. The machine
	 * starts in Idle.
	 */
	protected BaseMediaPlayerService(String name) {
		stateMachine = new StateMachine<MediaPlayerService.PlayerState>(
				name,
				createStateMachineDefinition(),
				PlayerState.Idle);
	}

	/**
	 * Registers the stop exits, then the exits of each stable state, then a process and exits for
	 * each transitional state. It ends with validate(), so those checks run once per instance,
	 * during construction.
	 */
	private StateMachineDefinition<PlayerState> createStateMachineDefinition() {
		final StateMachineDefinition<PlayerState> smd = new StateMachineDefinition<MediaPlayerService.PlayerState>();

		/*
		 * Reports the last exception thrown by a transition process as a MediaPlayerException.
		 */
		final BaseMediaPlayerOperationListener errorOperationListener =
				new BaseMediaPlayerOperationListener() {
					// Shared by every transition into Error. It turns the machine's last exception
					// into mediaPlayerException before notifying, and wraps anything that is not a
					// MediaPlayerException, null included, in a new one with the message unknown,
					// so onError gets a non-null exception here.
					@Override public void onStateChanged(PlayerState fromState, PlayerState toState) {
						Exception e = stateMachine.getLastException();
						mediaPlayerException = (e instanceof MediaPlayerException) ? (MediaPlayerException) e : new MediaPlayerException("unknown");
						super.onStateChanged(fromState, toState);
					}
					@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
						eventListener.onError(fromState, mediaPlayerException);
					}
				};


		/*
		 * Define exits taken when a transition process is stopped.
		 */
		smd.addOnStopExit(STOP_EXIT, PlayerState.Stopping, new BaseMediaPlayerOperationListener() {
			// A stop exit applies to a transitional state whose definition below lists its name;
			// for example stop() during Pausing, which lists STOP_EXIT, goes to Stopping through
			// this exit.
			@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
				eventListener.onStoppingStarted(fromState);
			}
		});

		smd.addOnStopExit(PAUSE_EXIT, PlayerState.Pausing, new BaseMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
				eventListener.onPausingStarted();
			}
		});

		smd.addOnStopExit(FINISH_EXIT, PlayerState.Finishing, new BaseMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
				eventListener.onFinishingStarted();
			}
		});

		// The signal is empty, so completion during the only transition that lists
		// ON_COMPLETE_EXIT (SeekingOnPlaying) reaches state-change listeners but triggers no event
		// listener callback.
		smd.addOnStopExit(ON_COMPLETE_EXIT, PlayerState.TransitionToPlaybackCompleted, new BaseMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {}
		});

		// Reuses the shared starting listener, so interrupting a transition with playAnother
		// records the fromState the machine reports as stateBeforeStartingPlaying.
		smd.addOnStopExit(PLAY_ANOTHER_EXIT, PlayerState.StartingPlaying, startingPlayingOperationListener);


		/*
		 * Define stable states' exits
		 */
		smd.addStableStateDef(
				PlayerState.Idle,
				new Exit(INIT_EXIT, PlayerState.Initializing,
						new BaseMediaPlayerOperationListener() {
							// Idle declares this single exit, and Idle is entered again only from
							// Finishing.
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onInitializationStarted();
							}
						}
						));

		smd.addStableStateDef(
				PlayerState.Initialized,
				new Exit(FINISH_EXIT, PlayerState.Finishing,
						new BaseMediaPlayerOperationListener() {
							// From Initialized, finish goes to Finishing and then back to Idle.
							// The two initialized exits below use BaseToPlayingOperationListener,
							// so the item set through setMediaItemToPlay becomes playedMediaItem
							// without passing through StartingPlaying.
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onFinishingStarted();
							}
						}),
				new Exit(START_PLAYING_EXIT, PlayerState.StartingPlaying, startingPlayingOperationListener),
				new Exit(INITIALIZED_PLAYING_EXIT, PlayerState.Playing,
						new BaseToPlayingOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onInitializedPlaying();
							}
						}),
				new Exit(INITIALIZED_PAUSED_EXIT, PlayerState.Paused,
						new BaseToPlayingOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onInitializedPaused();
							}
						})
				);

		smd.addStableStateDef(
				PlayerState.Playing,
				new Exit(ON_COMPLETE_EXIT, PlayerState.TransitionToPlaybackCompleted,
						new BaseMediaPlayerOperationListener() {
							// The signal is empty, so entering TransitionToPlaybackCompleted from
							// Playing informs only state-change listeners; event listeners hear
							// onPlaybackCompleted when that transition ends.
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {}
						}),
				new Exit(SEEK_EXIT, PlayerState.SeekingOnPlaying,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onSeekingOnPlayingStarted();
							}
						}),
				new Exit(PAUSE_EXIT, PlayerState.Pausing,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onPausingStarted();
							}
						}),
				new Exit(STOP_EXIT, PlayerState.Stopping,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onStoppingStarted(fromState);
							}
						}),
				new Exit(PLAY_ANOTHER_EXIT, PlayerState.StartingPlaying, startingPlayingOperationListener),
				new Exit(ERROR_EXIT, PlayerState.Error, new BaseMediaPlayerOperationListener() {
					// Of the stable states, only Playing has an error exit. onErrorOnPlaying
					// stores mediaPlayerException before choosing this exit, which is why this
					// signal reads the field instead of the machine's last exception.
					@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
						eventListener.onError(fromState, mediaPlayerException);
					}
				})
				);

		smd.addStableStateDef(
				PlayerState.Paused,
				new Exit(SEEK_EXIT, PlayerState.SeekingOnPause,
						new BaseMediaPlayerOperationListener() {
							// Paused has no error or completion exit. Seeking here goes to
							// SeekingOnPause, which returns to Paused rather than Playing.
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onSeekingOnPauseStarted();
							}
						}),
				new Exit(RESUME_EXIT, PlayerState.ResumingPlaying,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onResumingStarted();
							}
						}),
				new Exit(PLAY_ANOTHER_EXIT, PlayerState.StartingPlaying, startingPlayingOperationListener),
				new Exit(STOP_EXIT, PlayerState.Stopping,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onStoppingStarted(fromState);
							}
						})
				);

		smd.addStableStateDef(
				PlayerState.PlaybackCompleted,
				new Exit(PLAY_AGAIN_EXIT, PlayerState.StartingPlayingAgain,
						new BaseMediaPlayerOperationListener() {
							// PlaybackCompleted replays through StartingPlayingAgain, which
							// receives no item, while PLAY_ANOTHER_EXIT goes through
							// StartingPlaying with mediaItemToPlay.
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onStartingPlayingAgain();
							}
						}),
				new Exit(PLAY_ANOTHER_EXIT, PlayerState.StartingPlaying, startingPlayingOperationListener),
				new Exit(STOP_EXIT, PlayerState.Stopping,
						new BaseMediaPlayerOperationListener() {
							@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
								eventListener.onStoppingStarted(fromState);
							}
						})
				);

		/*
		 * Define transitional's exits
		 */
		smd.addTransitionStateDef(
				PlayerState.Initializing,
				new TransitionStateDef<PlayerState>(
						new TransitionStateProcess() {
							// Unlike the other processes, this one returns a String to the state
							// machine. Besides the unnamed exit to Initialized, its exits are
							// named INITIALIZED_PLAYING_EXIT, INITIALIZED_PAUSED_EXIT and
							// ERROR_EXIT. FINISH_EXIT is its only stop exit, so finish() is the
							// only public call that can interrupt initialization.
							@Override public String execute(TransitionStopChecker stopChecker, ContextVariables contextVariables) throws StopException, Exception {
								return processInitializing(stopChecker);
							}
						},
						Arrays.asList(FINISH_EXIT),
						new Exit(PlayerState.Initialized,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onInitialized();
									}
								}),
						new Exit(INITIALIZED_PLAYING_EXIT, PlayerState.Playing,
								new BaseToPlayingOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onInitializedPlaying();
									}
								}),
						new Exit(INITIALIZED_PAUSED_EXIT, PlayerState.Paused,
								new BaseToPlayingOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onInitializedPaused();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Finishing,
								new BaseMediaPlayerOperationListener() {
									// A failed initialization goes to Finishing rather than Error,
									// so the player falls back to Idle after processFinishing and
									// errorOperationListener is not involved.
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onInitializationError();
									}
								})
	) );

		smd.addTransitionStateDef(
				PlayerState.Finishing,
				new TransitionStateDef<PlayerState>(
						new SimpleUnstoppableTransitionStateProcess() {
							// Finishing, Stopping and Error run unstoppable processes and list no
							// stop exits.
							@Override protected void process() {
								processFinishing();
							}
						},
						new Exit(PlayerState.Idle,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onFinished();
									}
								})
	) );

		smd.addTransitionStateDef(
				PlayerState.StartingPlaying,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								// Receives the item that startingPlayingOperationListener copied
								// when the exit was taken, not the live mediaItemToPlay field.
								processStartingPlaying(playedMediaItem, stopChecker);
							}
						},
						Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Playing,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onPlayingStarted();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.Pausing,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								// This error exit, like those of the resuming, seeking, replay and
								// completion states, uses errorOperationListener, so the machine's
								// last exception becomes what onError and getError() report.
								processPausing(stopChecker);
							}
						},
						Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Paused,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onPaused();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.ResumingPlaying,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								// ResumingPlaying also lists PAUSE_EXIT, so pause() during a
								// resume interrupts it through the stop exit to Pausing.
								processResumingPlaying(stopChecker);
							}
						},
						Arrays.asList(STOP_EXIT, PAUSE_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Playing,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onResumed();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.SeekingOnPlaying,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							// SeekingOnPlaying also lists ON_COMPLETE_EXIT, so onPlaybackCompleted
							// during a seek moves to TransitionToPlaybackCompleted.
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								processSeekingOnPlaying(seekToMs, stopChecker);
								// Reached only when the subclass call returns normally. If that
								// call throws, seekToMs keeps the old target while the machine
								// heads to Error.
								seekToMs = -1;
							}
						},
						Arrays.asList(STOP_EXIT, ON_COMPLETE_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Playing,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onSoughtOnPlaying();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.SeekingOnPause,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								// Follows the same reset rule as SeekingOnPlaying, but this state
								// ends in Paused.
								processSeekingOnPause(seekToMs, stopChecker);
								seekToMs = -1;
							}
						},
						Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Paused,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onSoughtOnPause();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.StartingPlayingAgain,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								// No item is passed, and the PLAY_AGAIN_EXIT listener does not
								// touch playedMediaItem, so it still names the item that
								// completed.
								processStartingPlayingAgain(stopChecker);
							}
						},
						Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.Playing,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onPlayingStarted();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.Stopping,
				new TransitionStateDef<PlayerState>(
						new SimpleUnstoppableTransitionStateProcess() {
							@Override protected void process() {
								// processStopping runs before playedMediaItem is cleared, so the
								// subclass can still read the field during the call. The machine
								// then lands in Initialized, where startPlaying is accepted.
								processStopping();
								playedMediaItem = null;
							}
						},
						new Exit(PlayerState.Initialized,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onStopped();
									}
								})
	) );

		smd.addTransitionStateDef(
				PlayerState.TransitionToPlaybackCompleted,
				new TransitionStateDef<PlayerState>(
						new SimpleTransitionStateProcess() {
							@Override protected void process(TransitionStopChecker stopChecker) throws StopException, Exception {
								processTransitionToPlaybackCompleted(stopChecker);
							}
						},
						Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT),
						new Exit(PlayerState.PlaybackCompleted,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onPlaybackCompleted();
									}
								}),
						new Exit(ERROR_EXIT, PlayerState.Error,
								errorOperationListener)
	) );

		smd.addTransitionStateDef(
				PlayerState.Error,
				new TransitionStateDef<PlayerState>(
						new SimpleUnstoppableTransitionStateProcess() {
							// Subclass cleanup runs first. Then the item, the stored exception and
							// the machine's last exception are cleared, so getError() returns null
							// once Initialized is reached and the next error is not mixed with
							// this one.
							@Override protected void process() {
								processError();
								playedMediaItem = null;
								mediaPlayerException = null;
								stateMachine.clearLastException();
							}
						},
						new Exit(PlayerState.Initialized,
								new BaseMediaPlayerOperationListener() {
									@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
										eventListener.onCleanedAfterError();
									}
								})
	) );

		// validate() runs on the complete table before the definition is handed to the state
		// machine.
		smd.validate();

		return smd;
	}

	/**
	 * Copies the set under its monitor so that listeners are called without the lock held. A
	 * listener may therefore add or remove listeners during a callback without a
	 * ConcurrentModificationException; such changes affect only later notifications.
	 */
	private Collection<MediaPlayerEventListener> getEventListenersCopy() {
		synchronized (eventListeners) {
			return new ArrayList<MediaPlayerService.MediaPlayerEventListener>(eventListeners);
		}
	}

	private Collection<MediaPlayerStateChangeListener> getStateChangeListenersCopy() {
		synchronized (stateChangeListeners) {
			return new ArrayList<MediaPlayerService.MediaPlayerStateChangeListener>(stateChangeListeners);
		}
	}

	/**
	 * Subclass hooks, each run by the state machine as the process of the transitional state of
	 * matching name. Those taking a TransitionStopChecker belong to stoppable states and may throw
	 * StopException; processFinishing, processStopping and processError belong to unstoppable
	 * ones.
	 */
	abstract protected String processInitializing(TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processFinishing();
	abstract protected void processStartingPlaying(MediaItem itemToPlay, TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processPausing(TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processResumingPlaying(TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processSeekingOnPlaying(int seekToMs, TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processSeekingOnPause(int seekToMs, TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processStartingPlayingAgain(TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processStopping();
	abstract protected void processTransitionToPlaybackCompleted(TransitionStopChecker stopChecker) throws StopException, Exception;
	abstract protected void processError();


	/*
	 * State Machine Transition Listeners
	 */

	abstract class BaseMediaPlayerOperationListener implements OperationListener<PlayerState> {

		/**
		 * Notifies event listeners first through the exit-specific signal, then every state-change
		 * listener with the raw from and to states. Overrides that set fields do so before calling
		 * this, so listeners already see the new values.
		 */
		@Override
		public void onStateChanged(PlayerState fromState, PlayerState toState) {
			for (MediaPlayerEventListener listener : getEventListenersCopy()) {
				signal(listener, fromState, toState);
			}
			for (MediaPlayerService.MediaPlayerStateChangeListener listener : getStateChangeListenersCopy()) {
				listener.onStateChanged(fromState, toState);
			}
		}

		protected abstract void signal(MediaPlayerEventListener listener, PlayerState fromState, PlayerState toState);

	}

	/*
	 * Makes the requested media item the played one and remembers the state playback was started from.
	 */
	BaseMediaPlayerOperationListener startingPlayingOperationListener = new BaseMediaPlayerOperationListener() {
		// Runs on every exit into StartingPlaying, both from stable states and as a stop exit, so
		// processStartingPlaying and onStartingPlaying see the same item. For example,
		// playAnother(B) while A plays sets mediaItemToPlay to B; taking the exit makes
		// playedMediaItem B and records the state being left.
		@Override public void onStateChanged(PlayerState fromState, PlayerState toState) {
			playedMediaItem = mediaItemToPlay;
			stateBeforeStartingPlaying = fromState;
			super.onStateChanged(fromState, toState);
		}
		@Override protected void signal(MediaPlayerEventListener eventListener, PlayerState fromState, PlayerState toState) {
			eventListener.onStartingPlaying(fromState, playedMediaItem);
		}
	};

	/**
	 * Used for the initialized exits. It copies mediaItemToPlay into playedMediaItem like the
	 * starting listener, but leaves stateBeforeStartingPlaying unchanged.
	 */
	abstract class BaseToPlayingOperationListener extends BaseMediaPlayerOperationListener {
		@Override public void onStateChanged(PlayerState fromState, PlayerState toState) {
			playedMediaItem = mediaItemToPlay;
			super.onStateChanged(fromState, toState);
		}
	}

	/*
	 * INTERFACE IMPLEMENTATION
	 */

	@Override
	public void addEventListener(MediaPlayerEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.add(listener);
		}
	}

	@Override
	public void removeEventListener(MediaPlayerEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	@Override
	public void addStateChangeListener(MediaPlayerService.MediaPlayerStateChangeListener listener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.add(listener);
		}
	}

	@Override
	public void removeStateChangeListener(MediaPlayerService.MediaPlayerStateChangeListener listener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.remove(listener);
		}
	}


	@Override
	public PlayerState getPlayerState() {
		return stateMachine.getState();
	}

	@Override
	public MediaItem getPlayedMediaItem() {
		return playedMediaItem;
	}

	@Override
	public MediaPlayerException getError() {
		return mediaPlayerException;
	}

	/*
	 * TRANSITIONS
	 */

	@Override
	public void init() {
		logger.debug("MPS:{}: init()  playerState={}", name, stateMachine.getState());

		// The boolean argument is false in every transition call here; only onErrorOnPlaying
		// passes true.
		stateMachine.chooseExit(INIT_EXIT, false);
	}

	@Override
	public void finish() {
		logger.debug("MPS:{}: finish()  playerState={}", name, stateMachine.getState());

		// The stop-or-choose variant lets finish leave Initialized through its exit and interrupt
		// Initializing, which lists FINISH_EXIT as its stop exit.
		stateMachine.stopTransitionProcessOrChooseExit(FINISH_EXIT, false);
	}

	@Override
	public void startPlaying(MediaItem mediaItem) {
		// mediaItem must be non-null, because its title is read for logging before anything else
		// happens.
		logger.debug("MPS:{}: startPlaying({})  playerState={}", name, mediaItem.getTitle(), stateMachine.getState());

		// Holding the stateMachine monitor keeps the item write and the exit choice together, so a
		// concurrent playAnother or executeStrategy cannot replace the item between them.
		synchronized (stateMachine) {
			mediaItemToPlay = mediaItem;
			stateMachine.chooseExit(START_PLAYING_EXIT, false);
		}
	}

	@Override
	public void seek(int timeMs) {
		logger.debug("MPS:{}: seek({})  playerState={}", name, timeMs, stateMachine.getState());

		// Written without a lock before the exit is chosen. Only Playing and Paused declare
		// SEEK_EXIT.
		seekToMs = timeMs;
		stateMachine.chooseExit(SEEK_EXIT, false);
	}

	@Override
	public void pause() {
		logger.debug("MPS:{}: pause()  playerState={}", name, stateMachine.getState());

		// Leaves Playing through its exit, and interrupts ResumingPlaying, the only transitional
		// state that lists PAUSE_EXIT.
		stateMachine.stopTransitionProcessOrChooseExit(PAUSE_EXIT, false);
	}

	@Override
	public void resume() {
		logger.debug("MPS:{}: resume()  playerState={}", name, stateMachine.getState());

		// Only Paused declares RESUME_EXIT.
		stateMachine.chooseExit(RESUME_EXIT, false);
	}

	@Override
	public void playAgain() {
		logger.debug("MPS:{}: playAgain()  playerState={}", name, stateMachine.getState());

		// Only PlaybackCompleted declares PLAY_AGAIN_EXIT.
		stateMachine.chooseExit(PLAY_AGAIN_EXIT, false);
	}

	@Override
	public void playAnother(MediaItem mediaItem) {
		logger.debug("MPS:{}: playAnother()  playerState={}", name, stateMachine.getState());

		// Uses the same locking as startPlaying. It can leave Playing, Paused and
		// PlaybackCompleted and interrupt every stoppable transitional state except Initializing,
		// all of which list PLAY_ANOTHER_EXIT. This method does not dereference mediaItem itself.
		synchronized(stateMachine) {
			mediaItemToPlay = mediaItem;
			stateMachine.stopTransitionProcessOrChooseExit(PLAY_ANOTHER_EXIT, false);
		}
	}

	@Override
	public void stop() {
		logger.debug("MPS:{}: stop()  playerState={}", name, stateMachine.getState());

		// Declared by Playing, Paused and PlaybackCompleted, and listed by every stoppable
		// transitional state except Initializing.
		stateMachine.stopTransitionProcessOrChooseExit(STOP_EXIT, false);
	}

	@Override
	public void executeStrategy(Runnable runnable) {
		// Runs caller code on the caller's thread under the same monitor as startPlaying and
		// playAnother, so those two cannot interleave with it. An exception from the runnable
		// propagates after the lock is released.
		synchronized(stateMachine) {
			runnable.run();
		}
	}

	@Override
	public <T> T executeStrategyWithResult(ReturningRunnable<T> returningRunnable) throws Exception {
		// Takes the same lock as executeStrategy, returning the runnable's value and letting its
		// exceptions propagate.
		synchronized(stateMachine) {
			return returningRunnable.run();
		}
	}

	protected void onPlaybackCompleted() {
		logger.debug("MPS:{}: onPlaybackCompleted()  playerState={}", name, stateMachine.getState());

		// Called by subclasses when the media ends. From Playing it takes the exit, and during
		// SeekingOnPlaying it interrupts the seek; both lead to TransitionToPlaybackCompleted.
		stateMachine.stopTransitionProcessOrChooseExit(ON_COMPLETE_EXIT, false);
	}

	protected boolean onErrorOnPlaying(MediaPlayerException e) {
		logger.debug("MPS:{}: onErrorOnPlaying()  playerState={}", name, stateMachine.getState());

		// The exception is stored before the exit is chosen because the Playing state's error
		// listener reads it. An IllegalStateException from chooseExit is returned as false instead
		// of propagating.
		try {
			mediaPlayerException = e;
			stateMachine.chooseExit(ERROR_EXIT, true);
		} catch (IllegalStateException ex) {
			return false;
		}
		return true;
	}

	protected void onPlayingRestoredMediaItem() {
		logger.debug("MPS:{}: onPlayingRestoredMediaItem()  playerState={}", name, stateMachine.getState());

		// Lets a subclass move from Initialized straight to Playing. The exit's listener copies
		// the item set through setMediaItemToPlay into playedMediaItem.
		stateMachine.chooseExit(INITIALIZED_PLAYING_EXIT, false);
	}

	protected void onPausedRestoredMediaItem() {
		logger.debug("MPS:{}: onPausedRestoredMediaItem()  playerState={}", name, stateMachine.getState());

		stateMachine.chooseExit(INITIALIZED_PAUSED_EXIT, false);
	}

	/**
	 * Sets the requested item without choosing an exit, for example before
	 * onPlayingRestoredMediaItem, whose listener copies it into playedMediaItem.
	 */
	protected void setMediaItemToPlay(MediaItem mediaItem) {
		mediaItemToPlay = mediaItem;
	}

}
