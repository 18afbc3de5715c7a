/*
 * Drives playback on the session's master streaming device through the state machine inherited
 * from BaseMediaPlayerService: each process* hook turns a player transition into a master-device
 * command and mostly blocks until the master reports the matching state. Device state changes
 * reach onStateChanged, which either releases a pending start through
 * waitForMasterPlayingWhileStartingPlaying or moves the player to completed, error or stopped.
 * Initialization first waits for the master to be turned on, then registers this listener and sets
 * masterDevice, which the seek, pause, resume, stop and position methods rely on. Finishing waits
 * for every device to turn off before unregistering. A restored current media item is compared
 * with what the master already plays, so that playback can be taken over instead of restarted.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.BaseMediaPlayerEventListener;
import com.galravex.nemo.services.nowplaying.BaseMediaPlayerService;
import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.galravex.nemo.services.nowplaying.MediaPlayerService;
import com.galravex.nemo.services.nowplaying.MediaPlayerServiceHelper;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;
import com.melsavia.android.util.concurrency.WaitUtilWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope: the one generated instance holds the master reference, the cached URI and media
 * item and the completion flag, and every transition shares them.
 */
@EBean(scope = Scope.Singleton)
public class MansionMediaPlayerService extends BaseMediaPlayerService implements PureStreamDevice.StateChangeListener{

	private static final Logger logger = LoggerFactory.getLogger(MansionMediaPlayerService.class);

	@Bean
	MansionCurrentMediaItemRestorerService mansionCurrentMediaItemRestorerService;

	@Bean
	SessionService sessionService;

	@Bean
	TurnedOnDevicesCollection turnedOnDevicesCollection;

	/**
	 * Set only by registerMasterListener once the master is on and is master, and cleared by
	 * unregisterMasterListener; it is null before initializing, so the methods that dereference it
	 * assume initializing succeeded.
	 */
	PureStreamDevice masterDevice;
	
	/**
	 * startPlaying creates a fresh waiter here for each start, and onStateChanged notifies it with
	 * true on MasterPlaying or with false on MasterPlayingError while starting.
	 */
	WaitUtilWrapper waitForMasterPlayingWhileStartingPlaying = new WaitUtilWrapper();
	
	/**
	 * Records a master completion that arrived before the player reached Playing, so the one-shot
	 * listener added in startPlaying can replay it; cleared at each new start.
	 */
	boolean isMasterPlaybackCompleted = false;
	
	/**
	 * Cached URI for restarts; a null value makes processStartingPlayingAgain resolve it again
	 * from mediaItemToPlay.
	 */
	String uriToPlay = null;

	MediaItem mediaItemToPlay = null;
	
	public MansionMediaPlayerService(){
		super("MNS-StateMachine");
	}
	
	@AfterInject
	void afterInject() {
		// Must run after injection because the restorer bean is unset before then; a restored item
		// later triggers a background re-check of the master.
		mansionCurrentMediaItemRestorerService.setCurrentMediaItemRestoreListener(currentMediaItemRestoreListener);
	}

	
	// initializing
	@Override
	protected String processInitializing(TransitionStopChecker transitionStopChecker) throws Exception {
		// Order matters: registerMasterListener throws unless the master is already turned on and
		// master, so the wait comes first. A null result from handleMasterAlreadyPlaying falls
		// through to "default".
		waitForMasterTurnedOn(transitionStopChecker);
		registerMasterListener();
		AlreadyPlayingResult result = handleMasterAlreadyPlaying();
		if(result == AlreadyPlayingResult.Playing){
			logger.debug("processInitializing(): Media items matches -> PLAYING");
			return "initializedPlaying";
		} else if(result == AlreadyPlayingResult.Paused){
			logger.debug("processInitializing(): Media items matches -> PAUSED");
			return "initializedPaused";
		}
		return "default";
	}

	private MansionCurrentMediaItemRestorer.CurrentMediaItemRestoreListener currentMediaItemRestoreListener =
		new MansionCurrentMediaItemRestorer.CurrentMediaItemRestoreListener() {
			@Override
			public void onCurrentMediaItemRestored(MediaItem restoredCurrentMediaItem) {
				logger.debug("Current media restored");
				handleMasterAlreadyPlayingOnceInBg(); // to get the play state and switch to the playing state if sh is playing
			}
		};

	/**
	 * Lock object shared by every background re-check so that at most one of them inspects and
	 * acts on the master at a time.
	 */
	private Integer handleMasterAlreadyPlayingSynchMonitor = new Integer(1);

	private void handleMasterAlreadyPlayingOnceInBg() {
		// Cheap pre-check before scheduling; the state is checked again under the lock because it
		// may change, or another re-check may already have moved the player, before the task runs.
		if (getPlayerState() == MediaPlayerService.PlayerState.Initialized) {
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					synchronized (handleMasterAlreadyPlayingSynchMonitor) {
						if (getPlayerState() == MediaPlayerService.PlayerState.Initialized) { // check again in synch
							AlreadyPlayingResult result = handleMasterAlreadyPlaying();
							if (result == AlreadyPlayingResult.Playing) {
								onPlayingRestoredMediaItem();
							} else if (result == AlreadyPlayingResult.Paused) {
								onPausedRestoredMediaItem();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * handleMasterAlreadyPlaying returns null for the remaining case: the master is neither
	 * playing nor paused, or its item does not match.
	 */
	private enum AlreadyPlayingResult{ Playing, Paused }

	// checks if the SH is playing or paused
	private AlreadyPlayingResult handleMasterAlreadyPlaying(){
		PureStreamDevice.DeviceState masterState = masterDevice.getState();
		MediaItem mediaItemPlayedByMaster = masterDevice.getMediaItemMeta();
		MediaItem currentMediaItem = mansionCurrentMediaItemRestorerService.getCurrentMediaItem();
		boolean wasRestored = mansionCurrentMediaItemRestorerService.wasRestored();

		logger.debug("handleMasterAlreadyPlaying(): Master state: {}   MI played by master id: {}  current MI id: {}",
				masterState, mediaItemPlayedByMaster != null ? mediaItemPlayedByMaster.getId() : "N/A",
				currentMediaItem != null ? currentMediaItem.getId() : "N/A");

		// Playback is taken over only when the restorer really restored an item and both ids are
		// present and equal, for example master id "a" and restored id "a". If an item was
		// restored but the ids differ or either is missing, the master is stopped; if nothing was
		// restored, the master is left alone and null is returned.
		if(masterState.in(PureStreamDevice.DeviceState.MasterPlaying, PureStreamDevice.DeviceState.MasterPaused) ){
			if( wasRestored
					&& mediaItemPlayedByMaster != null  && currentMediaItem != null
					&& mediaItemPlayedByMaster.getId().equals(currentMediaItem.getId()) ){
				setMediaItemToPlay(currentMediaItem);
				// The field copy is what getDurationMs and processStartingPlayingAgain read;
				// uriToPlay stays null here, so a later restart resolves it.
				mediaItemToPlay = currentMediaItem;
				if(masterState == PureStreamDevice.DeviceState.MasterPlaying ) {
					logger.debug("handleMasterAlreadyPlaying(): Media items matches -> PLAYING");
					return AlreadyPlayingResult.Playing;
				} else {
					logger.debug("handleMasterAlreadyPlaying(): Media items matches -> PAUSED");
					return AlreadyPlayingResult.Paused;
				}
			} else {
				if (wasRestored) {
					stopInternal();
				}
			}
		}
		return null;
	}
	
	
	@Override
	protected void processFinishing() {
		// Devices are awaited first so that master events keep reaching onStateChanged until
		// shutdown is complete.
		waitForAllDevicesTurnOff();
		unregisterMasterListener();
	}
	
	
	// starting playing
	@Override
	protected void processStartingPlaying(MediaItem mediaItem,
			TransitionStopChecker transitionStopChecker) throws StopException,
			MediaPlayerException {
		logger.debug("StartingPlayingTask");
		
		// Clears any completion left from the previous item and caches the item before resolving
		// its URI, which may throw "no_url".
		isMasterPlaybackCompleted = false;
		mediaItemToPlay = mediaItem;
		uriToPlay = evaluateUriToPlay(mediaItem, transitionStopChecker);
		
		// Checked between resolving the URI and commanding the master, so a stop requested
		// meanwhile sends no command.
		transitionStopChecker.checkIsStopRequested();
		
		startPlaying(transitionStopChecker, uriToPlay, mediaItemToPlay);
	}
	
	private void startPlaying(TransitionStopChecker transitionStopChecker, String uriToPlay, MediaItem mediaItemToPlay)
			throws StopException, MediaPlayerException {
		WaitForEventWithValueUtil<Boolean> waitForPlayingEventUtil = waitForMasterPlayingWhileStartingPlaying.createNew();
		// Registering with the stop checker lets a stop request wake waitForEvent, after which the
		// check below throws StopException.
		transitionStopChecker.notifyStopRequestTo(waitForPlayingEventUtil);
		
		logger.debug("call on master masterStartPlayingOrPlayAnother");
		masterDevice.masterStartPlayingOrPlayAnother(uriToPlay, mediaItemToPlay);
		logger.debug("master start playing or play another called");

		try {
			logger.debug("Wait for master playing state event. ({})", waitForPlayingEventUtil);
			waitForPlayingEventUtil.waitForEvent();
			transitionStopChecker.checkIsStopRequested();
			
			// True means MasterPlaying arrived; false (MasterPlayingError) or no value ends the
			// start with MediaPlayerException("unknown").
			if(waitForPlayingEventUtil.getValue() != null && waitForPlayingEventUtil.getValue()){
				logger.debug("Received event: master is in playing");
			} else {
				logger.debug("Sth went wrong. Master went not to playing but MasterPlayingError");
				throw new MediaPlayerException("unknown");
			}
		} finally {
			// Runs on success, error and stop alike, so the wrapper does not keep this spent
			// waiter for later notifications.
			waitForMasterPlayingWhileStartingPlaying.reset();
		}
		
		// One-shot listener: it removes itself on the first onPlayingStarted and, if the master
		// already completed during the start, reports completion at that point.
		addEventListener(new BaseMediaPlayerEventListener() {
			@Override
			public void onPlayingStarted() {
				logger.debug("onPlayingStarted:");
				removeEventListener(this);
				if(isMasterPlaybackCompleted){
					logger.debug("onPlayingStarted: earlier master reached playbackComplete. Go to Playback just completed.");
					onPlaybackCompleted();
				}
			}
		});
	}

	
	private String evaluateUriToPlay(MediaItem mediaItem, TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		logger.debug("Getting uri to play");
		String uriToPlay = MediaPlayerServiceHelper.getUriToPlay(mediaItem, false, transitionStopChecker);
		logger.debug("Uri to play: " + uriToPlay);
		transitionStopChecker.checkIsStopRequested();
		// A stop request is checked first, so it takes precedence over the "no_url" error.
		if(uriToPlay == null) {
			throw new MediaPlayerException("no_url");
		}
		return uriToPlay;
	}
	
	
	// seeking
	@Override
	protected void processSeekingOnPlaying(int seekToMs,
			TransitionStopChecker transitionStopChecker) throws StopException,
			MediaPlayerException {
		seek(seekToMs, transitionStopChecker);
	}

	@Override
	protected void processSeekingOnPause(int seekToMs,
			TransitionStopChecker transitionStopChecker) throws StopException,
			MediaPlayerException {
		seek(seekToMs, transitionStopChecker);
	}

	private void seek(int newTimeMs, TransitionStopChecker transitionStopChecker) throws MediaPlayerException, StopException {
		// Seeking an infinite stream is silently skipped; any exception from the device, including
		// one thrown during a stop, is reported as MediaPlayerException("unknown").
		if(!getPlayedMediaItem().isInfiniteStream()) {
			try {
				masterDevice.seekSynch(newTimeMs, transitionStopChecker);
			} catch (Exception e) {
				logger.error("Error occurred while seeking", e);
				throw new MediaPlayerException("unknown");
			}
		}
	}
	
	
	// pausing
	@Override
	protected void processPausing(TransitionStopChecker transitionStopChecker) throws MediaPlayerException {
		if(!getPlayedMediaItem().isInfiniteStream()) {
			try {
				masterDevice.masterPauseSynch(transitionStopChecker);
			} catch (Exception e) {
				logger.error("Error occurred while pausing", e);
				throw new MediaPlayerException("unknown");
			}
		} else {
			//cannot pause stream -> so stop it!
			stopInternal();
		}
	}
	
	// resuming playing
	@Override
	protected void processResumingPlaying(TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		if(!getPlayedMediaItem().isInfiniteStream()) {
			try {
				masterDevice.masterResumeSynch(transitionStopChecker);
			} catch (Exception e) {
				logger.error("Error occurred while resuming", e);
				throw new MediaPlayerException("unknown");
			}
		} else {
			//stream cannot be resumed -> starting play it first again!
			processStartingPlayingAgain(transitionStopChecker);
		}
	}
	@Override
	protected void processStartingPlayingAgain(TransitionStopChecker transitionStopChecker) throws StopException, MediaPlayerException {
		// Null when playback was taken over from a restored item, since handleMasterAlreadyPlaying
		// sets only the media item.
		if(uriToPlay == null) {
			uriToPlay = evaluateUriToPlay(mediaItemToPlay, transitionStopChecker);
		}
		// A failure here, including a StopException, is only logged; startPlaying still runs and
		// checks the stop checker again after its own wait.
		try {
			waitForMasterTurnedOn(transitionStopChecker);
		} catch (Exception e) {
			logger.error("Error while waiting for MasterTurnedOn in starting playing again", e);
		}
		startPlaying(transitionStopChecker, uriToPlay, mediaItemToPlay);
	}
	
	
	// stopping
	@Override
	protected void processStopping() {
		stopInternal();
	}

	// error
	@Override
	protected void processError() {
		stopInternal();
	}

	// private methods
	private void stopInternal() {
		logger.debug("stopInternal()");
		// Blocks after the command until the master is back in MasterTurnedOn or has left the on
		// or master states.
		masterDevice.masterStop();
		waitForMasterStopped(masterDevice);
		logger.debug("stopInternal() end");
	}
	
	/**
	 * Completion is driven instead from onStateChanged or from the one-shot listener in
	 * startPlaying, both calling onPlaybackCompleted.
	 */
	@Override
	protected void processTransitionToPlaybackCompleted(
			TransitionStopChecker transitionStopChecker) throws StopException,
			Exception {
		//do nothing. onPlaybackCompleted will be called later
	}

	@Override
	public int getDurationMs() {
		// Taken from the item's metadata rather than the device; 0 when no item has been set.
		return (mediaItemToPlay != null) ? mediaItemToPlay.getDurationInMs() : 0;
	}
	
	private boolean isStateForGettingCurrentTimeMs(){
		// Only these states report a device position; every other state makes getCurrentTimeMs
		// return 0.
		return (getPlayerState().in(MediaPlayerService.PlayerState.Playing, MediaPlayerService.PlayerState.Paused, MediaPlayerService.PlayerState.Pausing, MediaPlayerService.PlayerState.ResumingPlaying, MediaPlayerService.PlayerState.SeekingOnPause, MediaPlayerService.PlayerState.SeekingOnPlaying));
	}
	
	@Override
	public int getCurrentTimeMs() {
		PureStreamDevice md = masterDevice;// local copy: the field may be cleared by unregisterMasterListener
		return md != null && isStateForGettingCurrentTimeMs() ? (int) md.getCurrentPositionMs() : 0; 
	}

	@Override
	public void onStateChanged(PureStreamDevice pureStreamDevice, PureStreamDevice.DeviceState fromState, final PureStreamDevice.DeviceState toState) {
		logger.debug("onStateChanged from master: from state: {}   to state: {}", fromState, toState);
		// Handling goes through executeStrategy: MasterPlaying releases a pending start,
		// MasterPlayingError fails a start or raises an error while playing,
		// MasterPlaybackCompletion completes or defers, and MasterStopping stops the player when
		// it is in a stoppable state.
		executeStrategy(new Runnable() {
			@Override
			public void run() {
				if(toState == PureStreamDevice.DeviceState.MasterPlaying){
					waitForMasterPlayingWhileStartingPlaying.notify(true);
				} else if (toState == PureStreamDevice.DeviceState.MasterPlayingError) {
					if (getPlayerState() == MediaPlayerService.PlayerState.StartingPlaying) {
							waitForMasterPlayingWhileStartingPlaying.notify(false);
					} else if (getPlayerState() == MediaPlayerService.PlayerState.Playing) {
						onErrorOnPlaying(new MediaPlayerException("unknown"));
					}
				} else if (toState == PureStreamDevice.DeviceState.MasterPlaybackCompletion) {
					// Completion during a seek while playing counts as the end of the track too.
					if (getPlayerState().in(MediaPlayerService.PlayerState.Playing, MediaPlayerService.PlayerState.SeekingOnPlaying)) {
						logger.debug("End of track detected");
						onPlaybackCompleted();
					} else if(!MediaPlayerServiceHelper.isGoingToStopState(getPlayerState()) && getPlayerState() != MediaPlayerService.PlayerState.PlaybackCompleted){
						// MasterPlaybackCompletion could come before StartingPlaying state finished with PlayingStarted
						logger.debug("End of track detected, but change in this state machine will be later (state:{})", getPlayerState());
						// Not set while heading for a stop or when already completed, so a late
						// completion does not replay afterwards.
						isMasterPlaybackCompleted = true;
						
					}
				} else if(toState == PureStreamDevice.DeviceState.MasterStopping){
					if(MediaPlayerServiceHelper.isStoppableState(getPlayerState())){
						stop();
					}
				}
			}
		});
	}
			
	private void registerMasterListener() throws Exception {
		PureStreamDevice masterDevice;
		// The master is looked up under the session lock; its state is then checked and the
		// listener added while holding the device's monitor.
		synchronized (sessionService) {
			masterDevice = sessionService.getMaster();
			if(masterDevice == null){
				throw new Exception("initMasterListener(): There is no master device to wait for.");
			}
		}
		synchronized (masterDevice) {
			if(!masterDevice.getState().isTurnedOn() || !masterDevice.getState().isMaster()){
				throw new Exception("initMasterListener(): Master is in wrong state:" + masterDevice.getState());
			}
			masterDevice.addStateChangeListener(this);
			// The field changes only after the checks pass; on an exception it keeps its previous
			// value.
			this.masterDevice = masterDevice;
		}
	}

	private void unregisterMasterListener(){
		if(masterDevice != null){
			// Clearing the field makes a second call do nothing, and getCurrentTimeMs reports 0
			// from then on.
			masterDevice.removeStateChangeListener(this);
			masterDevice = null;
		}
	}

	/**
	 * Returns once the master is both master and turned on; throws if it stops being master or
	 * starts turning off, and throws StopException if a stop request wakes the wait.
	 */
	private void waitForMasterTurnedOn(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
		final WaitForEventUtil waitForMaster = new WaitForEventUtil();
		transitionStopChecker.notifyStopRequestTo(waitForMaster);
		
		final PureStreamDevice.StateChangeListener masterStateChangeListener = new PureStreamDevice.StateChangeListener() {
		
			@Override
			public void onStateChanged(PureStreamDevice pureStreamDevice,
					PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
				if(toState.isMaster() && toState.isTurnedOn()){
					waitForMaster.notifyEvent();
				}
			}
		};
		
		PureStreamDevice masterDevice = null;
		try {
	
			synchronized (sessionService) {
				masterDevice = sessionService.getMaster();
				if (masterDevice == null) {
					throw new Exception("There is no master device to wait for.");
				}
				
				final PureStreamDevice masterDeviceToCheckState = masterDevice;
				// The state check and the listener registration run together inside the device's
				// state-machine synchronization; true means the listener was added and waiting is
				// needed.
				boolean isWaitNeeded = masterDevice.doInDeviceStateMachineSynchronizationWithResult(new ReturningRunnable<Boolean>() {

					@Override
					public Boolean run() throws Exception {
						PureStreamDevice.DeviceState state = masterDeviceToCheckState.getState();
						if (!state.isMaster() || state.isTurningOff()) {
							logger.debug("Master state is {}. Sth went wrong with turning on. MansionPlayer initialization failed", state);
							throw new Exception(String.format("While waiting for master will be turned on, it goes to %s. MansionPlayer initialization failed.", state));
						}
						if (state.isTurnedOn()) {
							logger.debug("Master state is {}. Waiting not needed", state);
							return false;
						} else {
							logger.debug("Master state is {}. Waiting needed", state);
							masterDeviceToCheckState.addStateChangeListener(masterStateChangeListener);
							return true;
						}
					}

				});
				if (!isWaitNeeded) return;
			}
			logger.debug("Start waiting for master turn on ({})", waitForMaster);
			waitForMaster.waitForEvent();
			// waitForEvent also returns on a stop notification, so the stop checker tells the two
			// cases apart.
			if (transitionStopChecker.isStopRequested()) {
				logger.debug("Waiting for master turn on interrupted. Stop requested.");
				transitionStopChecker.checkIsStopRequested(); // will throw stop exception
			}
			logger.debug("Waiting for master turn on finished. masterState: {}", masterDevice.getState());
		} finally {
			// Runs on every exit, including when the listener was never added.
			if (masterDevice != null) {
				masterDevice.removeStateChangeListener(masterStateChangeListener);
			}
		}
	}
	
	/**
	 * No stop checker is attached, so this waits with no limit until the master is in
	 * MasterTurnedOn or is no longer turned on or master.
	 */
	private void waitForMasterStopped(final PureStreamDevice masterDevice) {
		final WaitForEventUtil waitForMasterStop = new WaitForEventUtil();
		
		final PureStreamDevice.StateChangeListener masterStateChangeListener = new PureStreamDevice.StateChangeListener() {
		
			@Override
			public void onStateChanged(PureStreamDevice pureStreamDevice,
					PureStreamDevice.DeviceState fromState, PureStreamDevice.DeviceState toState) {
				if (toState == PureStreamDevice.DeviceState.MasterTurnedOn || !toState.isTurnedOn() || !toState.isMaster()) {
					waitForMasterStop.notifyEvent();
				}
			}
		};

		try {
			boolean isWaitNeeded = masterDevice.doInDeviceStateMachineSynchronizationWithResult(new ReturningRunnable<Boolean>() {

				@Override
				public Boolean run() throws Exception {
					PureStreamDevice.DeviceState state = masterDevice.getState();
					if (state == PureStreamDevice.DeviceState.MasterTurnedOn || !state.isTurnedOn() || !state.isMaster()) {
						logger.debug("Master state is {}. Waiting not needed", state);
						return false;
					}
					else {
						logger.debug("Master state is {}. Waiting needed", state);
						masterDevice.addStateChangeListener(masterStateChangeListener);
						return true;
					}
				}

			});
			if (!isWaitNeeded) return;
			logger.debug("Start waiting for master stop ({})", waitForMasterStop);
			waitForMasterStop.waitForEvent(); // waitForever
			
			logger.debug("Waiting for master stop finished. masterState: {}", masterDevice.getState());
		}
		catch (Exception e) {
			// Any exception from the synchronized check or the wait is rethrown unchecked, so
			// stopInternal and its callers declare nothing.
			throw new RuntimeException("Completely unexpected exception", e); // this shouldn't happen
		}
		finally {
			if (masterDevice != null) {
				masterDevice.removeStateChangeListener(masterStateChangeListener);
			}
		}
	}

	private void waitForAllDevicesTurnOff() {
		// Quick test without the lock; the count is tested again under the lock before
		// registering, so a device turning off in between is not missed.
		if(turnedOnDevicesCollection.count() == 0) {
			logger.debug("No devices turned on -> not waiting");
		} else {

			final WaitForEventUtil waitForAllDevicesTurnedOff = new WaitForEventUtil();

			final TurnedOnDevicesCollection.ChangeListener turnedOnDevicesCollectionListener =
				new TurnedOnDevicesCollection.ChangeListener() {

				@Override
				public void deviceTurnedOn(PureStreamDevice turnedOnDevice) {
					notifyIfNoDevicesTurnedOn();
				}

				@Override
				public void deviceTurnedOff(PureStreamDevice turnedOffDevice) {
					notifyIfNoDevicesTurnedOn();
				}

				// Called on every on or off change, but only signals when the count has reached
				// zero.
				public void notifyIfNoDevicesTurnedOn() {
					if (turnedOnDevicesCollection.count() == 0) {
						waitForAllDevicesTurnedOff.notifyEvent();
					}
				}
			};

			try {
				synchronized (turnedOnDevicesCollection) {
					if(turnedOnDevicesCollection.count() == 0) {
						logger.debug("No devices turned on -> not waiting");
						return;
					}
					turnedOnDevicesCollection.registerChangeListener(turnedOnDevicesCollectionListener);
				}
				logger.debug("Start waiting for all devices turned off ({})", waitForAllDevicesTurnedOff);
				waitForAllDevicesTurnedOff.waitForEvent(); // waitForever

				logger.debug("Waiting for all devices turned off finished. ");
			} finally {
				// Also reached after the early return inside the lock, unregistering a listener
				// that was never registered.
				turnedOnDevicesCollection.unregisterChangeListener(turnedOnDevicesCollectionListener);
			}
		}
	}
}
