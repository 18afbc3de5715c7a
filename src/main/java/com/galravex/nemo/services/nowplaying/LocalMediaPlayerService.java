/*
 * Presents one singleton media player that hands each item to one of two underlying players, an
 * Android one and an audio-library one, picked per item from its URI, format and type. A
 * LocalPlayerState state machine drives the lifecycle: Idle to Initializing to Initialized, then
 * StartingPlaying to Playing, back to Initialized through Stopping or Error, and Finishing to
 * Idle. Listeners on each exit map local states to PlayerState and notify registered listeners
 * from copied snapshots. While playing, the chosen target's own events reach those listeners
 * through two filtering delegates attached on start and detached on stop. playAnother queues the
 * current target in previousMediaPlayersDeque so the next StartingPlaying run can reuse that
 * player or stop it before switching.
 */
package com.galravex.nemo.services.nowplaying;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.audiolib.AudioLibraryMediaPlayerService;
import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.StreamFormat;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.SimpleUnstoppableTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class LocalMediaPlayerService extends BaseDelegateMediaPlayerService implements MediaPlayerService {
	
    private static final Logger logger = LoggerFactory.getLogger(LocalMediaPlayerService.class);
	/**
	 * Compared with a case-sensitive startsWith, so any URI beginning with these letters counts
	 * and an upper-case scheme does not.
	 */
	private static final String HTTPS = "https";
	
	/**
	 * Exit names given to the state machine; each must match a name registered in
	 * createStateMachineDefinition or chooseExit has nothing to take.
	 */
	private static final String INIT_EXIT = "init";
	private static final String FINISH_EXIT = "finish";
	private static final String START_PLAYING_EXIT = "startPlaying";
	private static final String STOP_EXIT = "stop";
	private static final String PLAY_ANOTHER_EXIT = "playAnother";
	
	/**
	 * Injected by AndroidAnnotations after construction, so they can only be used from afterInject
	 * onwards.
	 */
	@Bean AndroidMediaPlayerService androidMediaPlayerService;
	@Bean AudioLibraryMediaPlayerService audioLibraryMediaPlayerService;
	
	/**
	 * Built in afterInject around each injected player and used to block until that player reaches
	 * a given state.
	 */
	MediaPlayerServiceHelper androidMPSHelper;
	MediaPlayerServiceHelper audioLibraryMPSHelper;
	
	/**
	 * Set from mediaItemToPlay when StartingPlaying is entered; cleared by the Stopping and Error
	 * processes and when the target reports onStopped or onCleanedAfterError.
	 */
	MediaItem playedMediaItem = null;
	/**
	 * Request slot written by startPlaying and playAnother under the stateMachine monitor and
	 * copied into playedMediaItem by the entering listeners.
	 */
	MediaItem mediaItemToPlay = null;
	/**
	 * Filled by the error listener on entering Error and cleared once Error processing ends;
	 * getError prefers it over the target's error.
	 */
	MediaPlayerException mediaPlayerException = null;
	
	/**
	 * Targets that were active when playAnother was called, in FIFO order. Each StartingPlaying
	 * run peeks the head and polls it in a finally block, consuming one entry per run. Guarded by
	 * its own monitor because callers and state-machine processes both touch it.
	 */
	final ArrayDeque<MediaPlayerService> previousMediaPlayersDeque = new ArrayDeque<MediaPlayerService>();
	
	/**
	 * Records why the target went back to Initialized by itself, either Stopping or Error. The
	 * Playing STOP_EXIT listener reads it to choose onStopped or onCleanedAfterError and then
	 * resets it; while null that listener signals nothing.
	 */
	MediaPlayerService.PlayerState targetStateBeforeReachingInitialized = null;
	
	/**
	 * Both listener sets are guarded by their own monitors, and every notification iterates a copy
	 * so a listener may add or remove itself during a callback.
	 */
	final Set<MediaPlayerService.MediaPlayerEventListener> eventListeners = new HashSet<MediaPlayerService.MediaPlayerEventListener>();
	/**
	 * Registered on the target player in attachTargetMediaPlayerService so the target's events
	 * reach this service's listeners through the filtering overrides below.
	 */
	final MediaPlayerEventListenerMultiDelegate eventListenerMultiDelegate = new LocalMediaPlayerEventListenerDelegate(eventListeners);
	
	final Set<MediaPlayerService.MediaPlayerStateChangeListener> stateChangeListeners = new HashSet<MediaPlayerService.MediaPlayerStateChangeListener>();
	final MediaPlayerStateChangeListenerMultiDelegate stateChangeListenerMultiDelegate = new LocalStateChangeListenerDelegate(stateChangeListeners);
	
	/**
	 * Shared by the Initialized START_PLAYING exit and the PLAY_ANOTHER stop exit. It copies
	 * mediaItemToPlay before signalling so onStartingPlaying receives the new item. It must stay
	 * declared above stateMachine: field initializers run in order, and a later declaration would
	 * still be null when the definition is built.
	 */
	BaseLocalMediaPlayerOperationListener startingPlayingOperationListener = new BaseLocalMediaPlayerOperationListener() {
		@Override
		public void onStateChanged(LocalPlayerState fromState, LocalPlayerState toState) {
			playedMediaItem = mediaItemToPlay;
			super.onStateChanged(fromState, toState);
		}
		
		@Override
		protected void signal(MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
			mediaPlayerEventListener.onStartingPlaying(fromState, playedMediaItem);
		}
	};
	
	/**
	 * Built during construction from the definition below and starts in Idle; init() must come
	 * first because only Initialized offers the start-playing exit.
	 */
	final StateMachine<LocalPlayerState> stateMachine = new StateMachine<LocalPlayerState>("LocalMP", createStateMachineDefinition(), LocalPlayerState.Idle);
	
	/**
	 * Maps both local states through getPlayerStateFor, then notifies all event listeners via the
	 * subclass's signal and after them all state-change listeners with the mapped pair.
	 */
	abstract class BaseLocalMediaPlayerOperationListener implements OperationListener<LocalPlayerState> {

		@Override
		public void onStateChanged(LocalPlayerState fromState, LocalPlayerState toState) {
			PlayerState fromPlayerState = getPlayerStateFor(fromState);
			PlayerState toPlayerState = getPlayerStateFor(toState);
			signalListeners(fromPlayerState, toPlayerState);
		}
		
		protected void signalListeners(PlayerState fromPlayerState, PlayerState toPlayerState) {
			for (MediaPlayerService.MediaPlayerEventListener eventListener : getEventListenersCopy()) {
				signal(eventListener, fromPlayerState, toPlayerState);
			}
			for (MediaPlayerService.MediaPlayerStateChangeListener stateChangeListener : getStateChangeListenersCopy()) {
				stateChangeListener.onStateChanged(fromPlayerState, toPlayerState);
			}
		}
		
		/**
		 * Each subclass picks the single event callback that fits its transition.
		 */
		protected abstract void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState);
		
	}
	
	/**
	 * Forwards the target's state changes except an entry into Initialized from anything other
	 * than Initializing. For example, a target going from Stopping to Initialized is dropped here
	 * and reported instead by the Playing STOP_EXIT listener.
	 */
	class LocalStateChangeListenerDelegate extends MediaPlayerStateChangeListenerMultiDelegate {

		LocalStateChangeListenerDelegate(Collection<MediaPlayerStateChangeListener> targetStateChangeListeners) {
			super(targetStateChangeListeners);
		}
		
		@Override
		public void onStateChanged(PlayerState fromState, PlayerState toState) {
			if (toState == PlayerState.Initialized
				&& fromState != PlayerState.Initializing) {
				
				logger.debug("delegate.onStateChanged() {}->Initialized" + "  = ignored", fromState);
				// do not forward this event here, it is signalled as result of onStopped() / onCleanedAfterError()
				
			} else {
				super.onStateChanged(fromState, toState);
			}
		}
	}
	
	/**
	 * Drops the target's onStartingPlaying, since the local listeners report it with
	 * playedMediaItem. Turns the target's onStopped and onCleanedAfterError into a local STOP_EXIT
	 * and detaches the target.
	 */
	class LocalMediaPlayerEventListenerDelegate extends MediaPlayerEventListenerMultiDelegate {

		LocalMediaPlayerEventListenerDelegate(
				Collection<MediaPlayerEventListener> targetEventListeners) {
			super(targetEventListeners);
		}
		
		@Override
		public void onStartingPlaying(PlayerState fromState, MediaItem mediaItem) {
			// do not forward this event here, it is signalled by the local state machine
		}
		
		@Override
		public void onStopped() {
			logger.debug("Discovered return to Initialized state in target MPS" 
					+ "-> detaching it and moving to STOP");
			// Set before the state machine call because the Playing STOP_EXIT listener reads it
			// when that exit is taken.
			targetStateBeforeReachingInitialized = PlayerState.Stopping;
			playedMediaItem = null;
			stateMachine.stopTransitionProcessOrChooseExit(STOP_EXIT, false);
			// Afterwards getTargetMediaPlayer returns null, so stop() goes to the state machine
			// instead of the target, and processStoppingOrError finds nothing to stop.
			detachTargetMediaPlayerService();
		}
		
		@Override
		public void onCleanedAfterError() {
			logger.debug("Discovered return to Initialized state in target MPS" 
					+ "-> detaching it and moving to STOP");
			targetStateBeforeReachingInitialized = PlayerState.Error;
			playedMediaItem = null;
			stateMachine.stopTransitionProcessOrChooseExit(STOP_EXIT, false);
			detachTargetMediaPlayerService();
		}
	};
	
	@AfterInject
	protected void afterInject() {
		androidMPSHelper = new MediaPlayerServiceHelper(androidMediaPlayerService);
		audioLibraryMPSHelper = new MediaPlayerServiceHelper(audioLibraryMediaPlayerService);
		setTargetMediaPlayer(androidMediaPlayerService);
	}

	@Override
	public void addEventListener(MediaPlayerService.MediaPlayerEventListener eventListener) {
		// Locks the set that getEventListenersCopy snapshots, so a copy never sees a half-done
		// change.
		synchronized (eventListeners) {
			eventListeners.add(eventListener);
		}
	}

	@Override
	public void removeEventListener(MediaPlayerService.MediaPlayerEventListener eventListener) {
		synchronized (eventListeners) {
			eventListeners.remove(eventListener);
		}
	}

	@Override
	public void addStateChangeListener(MediaPlayerService.MediaPlayerStateChangeListener stateChangeListener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.add(stateChangeListener);
		}
	}
	
	@Override
	public void removeStateChangeListener(MediaPlayerService.MediaPlayerStateChangeListener stateChangeListener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.remove(stateChangeListener);
		}
	}
	
	/**
	 * Idle, Initialized and Playing are stable states with exits; the rest run processes.
	 * getPlayerStateFor has no case for Playing.
	 */
	public enum LocalPlayerState {
		Idle,			
		Initializing,	
		Finishing,		
		Initialized,	
		StartingPlaying,
		Stopping,		
		Error,
		Playing
	}

	private StateMachineDefinition<LocalPlayerState> createStateMachineDefinition() {
		// Registers every state, exit and listener, then calls validate before the definition is
		// handed to the StateMachine.
		StateMachineDefinition<LocalPlayerState> stateMachineDefinition = new StateMachineDefinition<LocalPlayerState>();
		
		BaseLocalMediaPlayerOperationListener errorOperationListener = new BaseLocalMediaPlayerOperationListener() {
			protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
				// A non-MediaPlayerException, or none at all, is replaced by a
				// MediaPlayerException named "unknown". The result is stored so getError can
				// return it.
				Exception e = stateMachine.getLastException();
				mediaPlayerException = e instanceof MediaPlayerException ?
						(MediaPlayerException)e : new MediaPlayerException("unknown");
				mediaPlayerEventListener.onError(fromState, mediaPlayerException);
			};
		};
		
		// When a stoppable transition is stopped with STOP_EXIT, the machine goes to Stopping and
		// listeners get onStoppingStarted.
		stateMachineDefinition.addOnStopExit(STOP_EXIT, LocalPlayerState.Stopping, new BaseLocalMediaPlayerOperationListener() {
			@Override
			protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
				mediaPlayerEventListener.onStoppingStarted(fromState);
			};
		});
		
		// Lets playAnother, called during StartingPlaying, restart that same state with the new
		// item.
		stateMachineDefinition.addOnStopExit(PLAY_ANOTHER_EXIT, LocalPlayerState.StartingPlaying, startingPlayingOperationListener);
		
		stateMachineDefinition.addStableStateDef(LocalPlayerState.Idle, 
				new Exit(INIT_EXIT, LocalPlayerState.Initializing, new BaseLocalMediaPlayerOperationListener() {
							@Override
							protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
								mediaPlayerEventListener.onInitializationStarted();
							}
						}
				) 
		);
		
		// Initialized offers only finish and startPlaying; a call to playAnother in this state
		// does nothing.
		stateMachineDefinition.addStableStateDef(LocalPlayerState.Initialized,
				new Exit(FINISH_EXIT, LocalPlayerState.Finishing, new BaseLocalMediaPlayerOperationListener() {
					@Override
					protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
						mediaPlayerEventListener.onFinishingStarted();
					}
				}),
				new Exit(START_PLAYING_EXIT, LocalPlayerState.StartingPlaying, startingPlayingOperationListener)
		);
		
		// STOP_EXIT is chosen by the event delegate once the target has stopped by itself.
		// PLAY_ANOTHER_EXIT is chosen by playAnother.
		stateMachineDefinition.addStableStateDef(LocalPlayerState.Playing,
			new Exit(STOP_EXIT, LocalPlayerState.Initialized, new BaseLocalMediaPlayerOperationListener() {

				@Override
				public void onStateChanged(LocalPlayerState fromState, LocalPlayerState toState) {
					// Signals only when a cause was recorded, and it passes that cause, not the
					// mapped Playing state, as the from-state, since Playing maps to null.
					if (targetStateBeforeReachingInitialized == PlayerState.Stopping
						|| targetStateBeforeReachingInitialized == PlayerState.Error) {
						
						// listeners are only signalled when the target player returned to Initialized
						// by stopping or after an error
						super.signalListeners(targetStateBeforeReachingInitialized, PlayerState.Initialized);
						targetStateBeforeReachingInitialized = null;
					}
						
				}

				@Override
				protected void signal(MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
					if (targetStateBeforeReachingInitialized == PlayerState.Stopping) {
						mediaPlayerEventListener.onStopped();
					} else if (targetStateBeforeReachingInitialized == PlayerState.Error) {
						mediaPlayerEventListener.onCleanedAfterError();
					}
				}

			}),
			new Exit(PLAY_ANOTHER_EXIT, LocalPlayerState.StartingPlaying, new OperationListener<LocalPlayerState>() {
				@Override
				public void onStateChanged(LocalPlayerState fromState, LocalPlayerState toState) {
					// Playing has no mapped PlayerState, so the from-state is the current state of
					// the queued previous target, for example Playing to StartingPlaying. This
					// relies on playAnother queuing the target before it chooses this exit.
					PlayerState fromPlayerState;
					PlayerState toPlayerState;
					MediaPlayerService playerService;
					synchronized (previousMediaPlayersDeque) {
						playerService = previousMediaPlayersDeque.peek();
					}
					fromPlayerState = playerService.getPlayerState();
					toPlayerState = getPlayerStateFor(toState);
					
					playedMediaItem = mediaItemToPlay;
					
					for (MediaPlayerService.MediaPlayerEventListener eventListener : getEventListenersCopy()) {
						eventListener.onStartingPlaying(fromPlayerState, playedMediaItem);
					}
					for (MediaPlayerService.MediaPlayerStateChangeListener stateChangeListener : getStateChangeListenersCopy()) {
						stateChangeListener.onStateChanged(fromPlayerState, toPlayerState);
					}
				}
			}
		));
		
		// Unstoppable: blocks until both players are Initialized, then enters Initialized and
		// sends onInitialized.
		stateMachineDefinition.addTransitionStateDef(LocalPlayerState.Initializing, new TransitionStateDef<LocalPlayerState>(new SimpleUnstoppableTransitionStateProcess() {
			
			@Override
			protected void process() {
				processInitializing();
			}
			
		}, new Exit(LocalPlayerState.Initialized, new BaseLocalMediaPlayerOperationListener() {
				@Override protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
					mediaPlayerEventListener.onInitialized();
				}
			}
		)));
		
		// Finishing has no work of its own and returns straight to Idle with onFinished.
		stateMachineDefinition.addTransitionStateDef(LocalPlayerState.Finishing, new TransitionStateDef<LocalPlayerState>(new SimpleUnstoppableTransitionStateProcess() {
			
			@Override
			protected void process() {
				processFinishing();
			}
			
		}, new Exit(LocalPlayerState.Idle, new BaseLocalMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
				mediaPlayerEventListener.onFinished();
			}
		})));
		
		// Stoppable with STOP_EXIT or PLAY_ANOTHER_EXIT. Success enters Playing with no listener,
		// because later state is reported by the target through the delegates; the exit named
		// "error" leads to Error.
		stateMachineDefinition.addTransitionStateDef(LocalPlayerState.StartingPlaying, new TransitionStateDef<LocalPlayerState>(new SimpleTransitionStateProcess() {
			
			@Override
			protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception {

				MediaPlayerService playAnotherPreviousTargetMediaPlayer;
				synchronized (previousMediaPlayersDeque) {
					// The item comes from playedMediaItem, already set by the listener that
					// entered this state. The poll in finally consumes this run's entry even when
					// the start throws or is stopped.
					playAnotherPreviousTargetMediaPlayer = previousMediaPlayersDeque.peek();
				}
				try {
					processStartingPlaying(playedMediaItem, playAnotherPreviousTargetMediaPlayer, transitionStopChecker);
				} finally {
					synchronized (previousMediaPlayersDeque) {
						previousMediaPlayersDeque.poll();
					}
					
				}
			}
			
		}, Arrays.asList(STOP_EXIT, PLAY_ANOTHER_EXIT), 
				new Exit(LocalPlayerState.Playing, null),
				new Exit("error", LocalPlayerState.Error, errorOperationListener)
		));
		
		// Stops whatever target remains; the item is cleared even if stopping throws.
		stateMachineDefinition.addTransitionStateDef(LocalPlayerState.Stopping, new TransitionStateDef<LocalPlayerState>(new SimpleUnstoppableTransitionStateProcess() {
			
			@Override
			protected void process() {
				try {
					processStoppingOrError();
				} finally {
					playedMediaItem = null;
				}
			}
			
		}, new Exit(LocalPlayerState.Initialized, new BaseLocalMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
				mediaPlayerEventListener.onStopped();
			}
		})));
		
		// Besides the Stopping cleanup, clears both the stored and the state machine's last
		// exception so a later getError or error signal does not report this failure again.
		stateMachineDefinition.addTransitionStateDef(LocalPlayerState.Error, new TransitionStateDef<LocalPlayerState>(new SimpleUnstoppableTransitionStateProcess() {
			
			@Override
			protected void process() {
				try {
					processStoppingOrError();
				} finally {
					playedMediaItem = null;
					mediaPlayerException = null;
					stateMachine.clearLastException();
				}
			}
			
		}, new Exit(LocalPlayerState.Initialized, new BaseLocalMediaPlayerOperationListener() {
			@Override protected void signal(MediaPlayerService.MediaPlayerEventListener mediaPlayerEventListener, PlayerState fromState, PlayerState toState) {
				mediaPlayerEventListener.onCleanedAfterError();
			}
		})));

		
		
		stateMachineDefinition.validate();
		
		return stateMachineDefinition;
	}
	
	private void processInitializing() {
		// Blocks on the Android player first and then on the audio-library player; the process is
		// unstoppable, so it always waits for both.
		logger.debug("processInitializing() start");
		
		androidMPSHelper.goToInitializedAndWaitSynch();
		logger.debug("processInitializing() android media player initialized");
		
		// TODO integrate better target media player service
		audioLibraryMPSHelper.goToInitializedAndWaitSynch();
			
			
		logger.debug("processInitializing() end");
		
	}
	
	private void processFinishing() {
		// nothing to do
		logger.debug("processFinishing() noop");
	}

	/* default */boolean chooseAndroidMediaPlayer(MediaItem mediaItem, String uriToPlay) {
		// The first matching rule wins and the default is Android. https goes to Android; an LC
		// track not in MP4 goes to Android; an HLS on-demand episode goes to Android; an infinite
		// stream or offline-cached item goes to the audio library; otherwise the format decides,
		// and a null format stays Android. Example: an offline-cached PM track on an http URI
		// gives false, but the same track over https gives true because https is tested first.
		boolean result = true;
		
		AudioMediaFormat audioMediaFormat = mediaItem.getAudioMediaFormat();
		StreamFormat streamFormat = mediaItem.getStreamFormat();
		
		
		if (isUrlProtocolHttps(uriToPlay)) {
			result = true;
		} else if (mediaItem instanceof LCTrackMediaItem
					&& audioMediaFormat != AudioMediaFormat.MP4) {
			result = true;
		} else if (streamFormat == StreamFormat.HTTPHLS
				&& mediaItem instanceof ODEpisodeMediaItem) {
			result = true;
		} else if (mediaItem.isInfiniteStream()
				|| isOfflineCached(mediaItem)) {
			
			result = false;
		}  else if (audioMediaFormat != null) {
			result = audioMediaFormat.isAlwaysSupportedByAndroid();
		} 
		return result;
	}

	/* default */boolean isUrlProtocolHttps(String url) {
		// A null url throws NullPointerException; processStartingPlaying rejects a null URI before
		// calling here.
		boolean result = url.startsWith(HTTPS);
		return result;
	}
	
	/* default */boolean isOfflineCached(MediaItem mediaItem) {
		// Only PMTrackCacheEntityMediaItem can count as offline-cached; every other item type
		// gives false.
		boolean result = mediaItem instanceof PMTrackCacheEntityMediaItem
				&& ((PMTrackCacheEntityMediaItem)mediaItem).isOfflineCached();
		return result;
	}
	
	
	private void processStartingPlaying(MediaItem mediaItem, MediaPlayerService playAnotherPreviousTargetMediaPlayer, TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		// The lookup receives the stop checker; the following check ends the transition if a stop
		// came in while the URI was being resolved.
		String uriToPlay = MediaPlayerServiceHelper.getUriToPlay(mediaItem, true, transitionStopChecker);
		transitionStopChecker.checkIsStopRequested();
		
		logger.debug("processStartingPlaying() uri: {}", uriToPlay);
		
		if (uriToPlay == null) {
			throw new MediaPlayerException("no_url");
		}
		
		MediaPlayerService chosenMediaPlayerService;
		
		// When the chosen player is the previous target, it only gets playAnother and stays
		// attached. Otherwise the previous target is stopped and the chosen one is attached. With
		// no queued previous target, the chosen one is attached directly.
		if (chooseAndroidMediaPlayer(mediaItem, uriToPlay)) {
			chosenMediaPlayerService = androidMediaPlayerService;
		} else {
			chosenMediaPlayerService = audioLibraryMediaPlayerService;
		}
		logger.debug("Chosen MediaPlayer: {}", chosenMediaPlayerService.getClass().toString());
		
		// first stop previous service
		if (playAnotherPreviousTargetMediaPlayer != null) {
			// there is previous player service
			if (chosenMediaPlayerService == playAnotherPreviousTargetMediaPlayer) {
				logger.debug("Previous media player service is suitable for next media. Calling playAnother");
				// only call playAnother and do nothing else
				playAnotherPreviousTargetMediaPlayer.playAnother(mediaItem);
			} else {
				logger.debug("Previous media player service is not suitable for next media. Changing player is needed");
				// we need to change player service
				stopPlayAnotherPreviousTargetMediaPlayer(playAnotherPreviousTargetMediaPlayer);
				// A stop requested here leaves the old player detached and stopped, with no new
				// one attached.
				transitionStopChecker.checkIsStopRequested();
				
				logger.debug("Start playing media on {}", chosenMediaPlayerService.getClass());
				
				// and continue to next player
				attachTargetMediaPlayerService(mediaItem, chosenMediaPlayerService);
			}
		} else {
			// just call process playing
			logger.debug("No playAnother. Start playing media on {}", chosenMediaPlayerService.getClass());
			
			transitionStopChecker.checkIsStopRequested();

			attachTargetMediaPlayerService(mediaItem, chosenMediaPlayerService);
		}
		
		
		
	}
	
	/* default */void stopPlayAnotherPreviousTargetMediaPlayer(MediaPlayerService playAnotherPreviousTargetMediaPlayer) {
		// Stops the current target and waits until it is back to Initialized.
		logger.debug("stopPlayAnotherPreviousTargetMediaPlayer({}) ", playAnotherPreviousTargetMediaPlayer.getClass());
		
		// Only checked when assertions are enabled; the caller must pass the current target.
		assert playAnotherPreviousTargetMediaPlayer == getTargetMediaPlayer();
		
		// Detaching first removes the delegates, so this deliberate stop's onStopped does not
		// reach the local state machine as a STOP_EXIT.
		detachTargetMediaPlayerService();
		
		// Picked by identity: any player other than the Android one waits through the
		// audio-library helper.
		MediaPlayerServiceHelper helper = playAnotherPreviousTargetMediaPlayer == androidMediaPlayerService ?
				androidMPSHelper : audioLibraryMPSHelper;
		
		playAnotherPreviousTargetMediaPlayer.stop();
		// Blocks until the old player is Initialized, so the next player starts only after this
		// one has stopped.
		helper.waitForStateSynch(PlayerState.Initialized);
	}

	/* default */void attachTargetMediaPlayerService(MediaItem mediaItem, MediaPlayerService targetMediaPlayerService) {
		// Starts the item, registers both delegates, then makes this player the target that
		// getPlayerState, stop, getError and executeStrategy use.
		targetMediaPlayerService.startPlaying(mediaItem);
		targetMediaPlayerService.addEventListener(eventListenerMultiDelegate);
		targetMediaPlayerService.addStateChangeListener(stateChangeListenerMultiDelegate);
		setTargetMediaPlayer(targetMediaPlayerService);
	}
	
	/* default */void detachTargetMediaPlayerService() {
		// Requires a current target; with none, the removeEventListener call throws
		// NullPointerException.
		MediaPlayerService targetMediaPlayerService = getTargetMediaPlayer();
		targetMediaPlayerService.removeEventListener(eventListenerMultiDelegate);
		targetMediaPlayerService.removeStateChangeListener(stateChangeListenerMultiDelegate);
		setTargetMediaPlayer(null);
	}
	
	private void processStoppingOrError() {
		// The target may already be null after the event delegate detached it, and then there is
		// nothing left to stop.
		if (getTargetMediaPlayer() != null) {
			stopPlayAnotherPreviousTargetMediaPlayer(getTargetMediaPlayer());
		}
		
	}

	@Override
	public PlayerState getPlayerState() {
		// Outside Playing the local state is mapped; in Playing the target's own state is
		// returned. Playing with no target gives null, which is logged as a warning.
		PlayerState state = null;
		LocalPlayerState stateMachineState = stateMachine.getState();
		// Read once into a local so the null check and the call use the same reference.
		MediaPlayerService targetMPS = this.targetMediaPlayer;
		
		if (stateMachineState != LocalPlayerState.Playing) {
			// not playing, so the local state machine state is reported
			state = getPlayerStateFor(stateMachineState);
		} else if (targetMPS != null) {
			// playing, so the target mediaplayer reports the state
			state = targetMPS.getPlayerState();
		}
		
		if (state == null) {
			logger.warn("playerstate = null: statemachine={}   targetmediaplayer={}   state={}",
					stateMachine, targetMediaPlayer, targetMediaPlayer != null ? targetMediaPlayer.getPlayerState() : null );
		}
		
		return state;
	}
	
	@Override
	public MediaItem getPlayedMediaItem() {
		return playedMediaItem;
	}
	
	@Override
	public MediaPlayerException getError() {
		// The locally stored error wins; otherwise the target's error is returned, or null when
		// there is no target.
		MediaPlayerService targetMP = this.targetMediaPlayer;
		MediaPlayerException mpExc = this.mediaPlayerException;
		
		if (mpExc == null) {
			if (targetMP != null) {
				mpExc = targetMP.getError();
			} else {
				mpExc = null;
			}
		}

		return mpExc;
	}
	
	@Override
	public void init() {
		logger.debug("init()  localPlayerState={}", stateMachine.getState());
		// Only Idle offers INIT_EXIT; other states are left to the state machine to handle.
		stateMachine.chooseExit(INIT_EXIT, false);
	}

	@Override
	public void finish() {
		logger.debug("finish()  localPlayerState={}", stateMachine.getState());
		stateMachine.chooseExit(FINISH_EXIT, false);

	}

	@Override
	public void startPlaying(MediaItem mediaItem) {
		logger.debug("startPlaying({})  localPlayerState={}", mediaItem.getTitle(), stateMachine.getState());
		// The item write and the exit choice share the stateMachine monitor, so a concurrent
		// playAnother cannot swap the item between them.
		synchronized (stateMachine) {
			mediaItemToPlay = mediaItem;
	
			stateMachine.chooseExit(START_PLAYING_EXIT, false);
			
		}
	}

	@Override
	public void stop() {
		logger.debug("stop()  playerState={}", stateMachine.getState());
		MediaPlayerService targetMP = getTargetMediaPlayer();

		// With no target, the running transition is stopped via STOP_EXIT. With a target, the
		// target is stopped, and its onStopped drives the local machine through the event
		// delegate.
		if (targetMP == null) {
			stateMachine.stopTransitionProcess(STOP_EXIT, false);
		} else {
			targetMP.stop();
		}
	}

	@Override
	public void playAnother(MediaItem mediaItem) {
		logger.debug("playAnother()  localPlayerState={}", stateMachine.getState());
	
		// Read before taking the lock; a null value means no target is attached at this moment.
		MediaPlayerService targetMP = getTargetMediaPlayer();
		
		
		synchronized (stateMachine) {
		
			LocalPlayerState currentLocalPlayerState = stateMachine.getState();
			
			// Any other state ignores the request.
			if (currentLocalPlayerState == LocalPlayerState.Playing
				|| currentLocalPlayerState == LocalPlayerState.StartingPlaying) {
				// we can only handle playAnother in a state in which we have targetMPS
				// we must also consider StartingPlaying as participant
	
				if (currentLocalPlayerState == LocalPlayerState.StartingPlaying) {
					// stop
					mediaItemToPlay = mediaItem;
					synchronized (previousMediaPlayersDeque) {
						// if there was no previous target mediaplayer service
						// then we have to clear earlier scheduled mediaplayer services
						if (targetMP != null) {
							previousMediaPlayersDeque.addLast(targetMP);
						} else {
							previousMediaPlayersDeque.poll();
						}
					}
					// Stopping StartingPlaying with PLAY_ANOTHER_EXIT re-enters it, and the new
					// run reads the freshly set item and queue head.
					stateMachine.stopTransitionProcess(PLAY_ANOTHER_EXIT, false);
	
					
				} else if (currentLocalPlayerState == LocalPlayerState.Playing) {
					logger.debug("targetPlayerState={}", targetMP.getPlayerState());
					// it is up to mapping function which targetPlayer is used
					mediaItemToPlay = mediaItem;
					synchronized (previousMediaPlayersDeque) {
						// if there was no previous target mediaplayer service
						// then we have to clear earlier scheduled mediaplayer services
						if (targetMP != null) {
							previousMediaPlayersDeque.addLast(targetMP);
						} else {
							previousMediaPlayersDeque.poll();
						}
					}
					// Leaves Playing through the listener that takes its from-state from the
					// target just queued.
					stateMachine.chooseExit(PLAY_ANOTHER_EXIT, false);
				}
			}
		}
	}

	@Override
	public void executeStrategy(Runnable runnable) {
		// Runs on the target's strategy when one is attached, otherwise directly on the calling
		// thread.
		MediaPlayerService targetMP = getTargetMediaPlayer();

		if (targetMP != null) {
			targetMP.executeStrategy(runnable);
		} else {
			runnable.run();
		}
	}

	@Override
	public <T> T executeStrategyWithResult(
			ReturningRunnable<T> returningRunnable) throws Exception {

		// Same routing as executeStrategy; any exception from the runnable or the target reaches
		// the caller.
		MediaPlayerService targetMP = getTargetMediaPlayer();

		T result;
		if (targetMP != null) {
			result = targetMP.executeStrategyWithResult(returningRunnable);
		} else {
			result = returningRunnable.run();
		}
		
		return result;
	}
	
	/**
	 * Snapshot taken under the set's monitor so notifications can run without holding the lock.
	 */
	private Collection<MediaPlayerEventListener> getEventListenersCopy() {
		Collection<MediaPlayerEventListener> eventListenersCopy;
		synchronized (eventListeners) {
			eventListenersCopy = new ArrayList<MediaPlayerEventListener>(eventListeners);
		}
		return eventListenersCopy;
	}
	
	private Collection<MediaPlayerStateChangeListener> getStateChangeListenersCopy() {
		Collection<MediaPlayerStateChangeListener> stateCHangeListenersCopy;
		synchronized (stateChangeListeners) {
			stateCHangeListenersCopy = new ArrayList<MediaPlayerStateChangeListener>(stateChangeListeners);
		}
		return stateCHangeListenersCopy;
	}
	
	/* default */static PlayerState getPlayerStateFor(LocalPlayerState localPlayerState) {
		// Playing and any other constant without a case give null; a null argument throws
		// NullPointerException at the switch.
		PlayerState state;
		
		switch (localPlayerState) {
		case Idle: 
			state = PlayerState.Idle;
			break;
		case Initializing:
			state = PlayerState.Initializing;
			break;
		case Initialized:
			state = PlayerState.Initialized;
			break;
		case Finishing:
			state = PlayerState.Finishing;
			break;
		case StartingPlaying:{
			state = PlayerState.StartingPlaying;
		}
		break;
		case Stopping:
			state = PlayerState.Stopping;
			break;
		case Error: {
			state = PlayerState.Error;
		}
		break;
		default:
			state = null;
			break;
		}

		return state;
	}

	public boolean isPlaying() {
		// True only when the attached target reports Playing, since the local mapping never yields
		// Playing.
		return getPlayerState() == PlayerState.Playing;
	}
}
