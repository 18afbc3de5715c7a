/*
 * Keeps a current view of one device's UPnP AVTransport state, fed either by subscribed LastChange
 * events or, when events stop arriving, by a background thread that polls getTransportInfo. Both
 * sources go through updateTransformInfo, which merges the update into the shared transportInfo
 * and passes real state changes to onTransportInfoChange. onTransportInfoChange releases blocking
 * waiters for started, playing, paused, resumed and stopped, and retunes the poll interval.
 * Callers run init before anything that touches pollingThread, and then initEventListener to
 * decide between event mode and polling mode. For each playback cycle a start or set call comes
 * first, then the matching wait method; beforeStop must come before waitForStopped, and finish
 * ends the subscription and the thread.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;
import com.calnevia.mansion.upnp.MansionAVTransport1;
import com.calnevia.upnp.event.LastChangeVariable;
import com.calnevia.upnp.event.LastChangedEvent;
import com.calnevia.upnp.event.SubscriptionManager;
import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.UPnPEventListener;
import com.calnevia.upnp.service.TransportInfo;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.service.cd.CDRes;
import com.calnevia.upnp.xml.cd.CDBrowseResultUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the track-end listener so it can poll faster when the current track is near its end.
 */
public class TransportInfoService implements CurrentPositionService.TrackEndListener {
    private static final Logger logger = LoggerFactory.getLogger(TransportInfoService.class);

    /**
     * Created by init; the methods that call changeMode without a null check need init to have run
     * first.
     */
    TransportStatusPollingThread pollingThread;
    final String deviceName;
    final MansionAVTransport1 upnpAvtTransport1;
    /**
     * Only LastChangedEvent instances are handled; any other event type is logged and dropped.
     */
    final UPnPEventListener upnpEventListener = new UPnPEventListener() {
        @Override
        public void eventOccurred(UPnPEvent event) {
            logger.debug("upnp event from avtTransport 1 camein: " + event.getClass());
            if (event instanceof LastChangedEvent) {
                onAvtTransportLastChangeEvent((LastChangedEvent) event);
            }
        }
    };
    /**
     * Stays null until the first event, the first applied poll, or the no-events fallback in
     * initEventListener; the wait methods and onTrackEndIsClose dereference it.
     */
    NemoTransportInfo transportInfo = null;
    MediaItem mediaItemFromTransportMetadata = null;
    /**
     * Non-null only while initEventListener waits; updateTransformInfo notifies it on any update,
     * including one that changes nothing.
     */
    WaitForEventUtil waitForFirstEvent;
    /**
     * Stamped only by events that carry variables. Example: an event at t=10000 and a poll that
     * returns at t=11500 give 1500 < 2000, so pollTransportInfo drops the polled value.
     */
    volatile long lastEventTimeMs = 0;
    /**
     * Set to false when no first event arrives within 5 s, or when no event arrives within 4 s of
     * start().
     */
    volatile boolean areEventsWorking = true;

    /**
     * Set by start() in event mode and cleared when playing starts, on any STOPPED, or in stop();
     * the 4 s timer forces polling mode only while it is still set.
     */
    volatile boolean isStartingPlaying = false;

    /**
     * Each waiter carries null for success or an Exception for failure. initPlaying replaces them,
     * stop() nulls them, and each wait method recreates its own in a finally block so the next
     * cycle starts unsignalled.
     */
    WaitForEventWithValueUtil<Exception> waitForPlayingOrErrorOnStartPlaying;
    WaitForEventWithValueUtil<Exception> waitForPlayingOrError;
    WaitForEventWithValueUtil<Exception> waitForPausedState;
    WaitForEventWithValueUtil<Exception> waitForPlayingStateAfterResume;
    WaitForEventUtil waitForStoppedState;

    /**
     * Holds the state that was current on entry to TRANSITIONING; reset to null after any other
     * handled change.
     */
    TransportInfo.TransportState transitioningFrom = TransportInfo.TransportState.STOPPED;

    /**
     * Set by a PLAYING to STOPPED change, and cleared when playing starts or when initPlaying or
     * stop() runs.
     */
    boolean isTrackCompleteOccurred;

    PlayingStoppedListener playingStoppedListener;

    public TransportInfoService(String deviceName, MansionAVTransport1 upnpAvtTransport1) {
        this.deviceName = deviceName;
        this.upnpAvtTransport1 = upnpAvtTransport1;
    }

    public synchronized NemoTransportInfo getTransportInfo() {
        return transportInfo;
    }

    public MediaItem getMediaItemFromTransportMetadata() {
        return mediaItemFromTransportMetadata;
    }

    /**
     * Finishes any earlier thread before starting a new one, so two threads never poll at once;
     * the new thread starts in Idle and sleeps an hour until changeMode wakes it.
     */
    public void init(TransitionStopChecker transitionStopChecker) throws Exception {
        if(pollingThread != null) {
            pollingThread.finish();
        }
        pollingThread = new TransportStatusPollingThread();
        pollingThread.start();
    }

    /**
     * Subscribes, then blocks until the first event comes through updateTransformInfo or 5000 ms
     * pass; the waiter is also registered with the stop checker.
     */
    public void initEventListener(TransitionStopChecker transitionStopChecker) throws Exception {
        logger.debug("Subscribe to master avttransport events");
        waitForFirstEvent = new WaitForEventUtil();
        transitionStopChecker.notifyStopRequestTo(waitForFirstEvent);

        SubscriptionManager.getInstance().subscribe(upnpAvtTransport1, upnpEventListener);

        try {
            waitForFirstEvent.waitForEvent(5000);
            waitForFirstEvent = null;
            areEventsWorking = true;
            logger.debug("Subscription successful: first event received");
        } catch (TimeoutException e) {
            logger.warn("Timeout on waiting for first avtransport event from device: {}. No events mode.", deviceName);
            // From here on, state changes are learned only by polling.
            areEventsWorking = false;
            // Seeding TRANSITIONING gives the first polled state something to compare against, so
            // a first poll of PLAYING or STOPPED is dispatched as a change; with a null old value,
            // updateTransformInfo dispatches nothing.
            if(transportInfo == null) {
                transportInfo = new NemoTransportInfo(TransportInfo.TransportStatus.OK, TransportInfo.TransportState.TRANSITIONING);
            }
        }
    }

    /**
     * Event mode relies on events and only arms a one-shot 4000 ms fallback timer; polling mode
     * switches straight to Starting, which polls at once and then every 2 s.
     */
    public void start() {
        initPlaying();
        if (areEventsWorking) {
            isStartingPlaying = true;

            // Fall back to polling if no event arrives within 4 s of starting
            logger.debug("start() mode: EventsWorking. Lets schedule task for 4s.");
            final Timer startTimer = new Timer();
            startTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the Timer from inside its only task lets its thread end after
                    // this single run.
                    startTimer.cancel();
                    long currentTime = System.currentTimeMillis();
                    logger.debug("start() mode: EventsWorking. 4s passed. CurrentTime: {} lastEventTime:{}", currentTime, lastEventTimeMs);
                    // Uses the same lock as the swap in updateTransformInfo, so replacing
                    // transportInfo here does not interleave with an event update.
                    synchronized (TransportInfoService.this) {
                        // Example: the last event at t=-500 and the timer firing at t=4000 give
                        // 4500 > 4000, so the code falls back; an event at t=1000 gives 3000 and
                        // keeps event mode.
                        if (currentTime - lastEventTimeMs > 4000) {
                            logger.warn("No events in 4 s after starting playing. Changing to polling.");
                            areEventsWorking = false;
                            if (isStartingPlaying) {
                                // Resetting to STOPPED makes a later polled PLAYING count as
                                // STOPPED to PLAYING, which onTransportInfoChange treats as a
                                // start and uses to release waitForStartPlaying.
                                transportInfo = new NemoTransportInfo(TransportInfo.TransportStatus.OK, TransportInfo.TransportState.STOPPED);
                                pollingThread.changeMode(PollingMode.Starting);
                            }
                        }
                    }
                }
            }, 4000);
        } else {
            pollingThread.changeMode(PollingMode.Starting);
        }
    }

    /**
     * For playback that is already running: fresh waiters and the 10 s playing poll interval.
     */
    public void setPlaying() {
        initPlaying();
        pollingThread.changeMode(PollingMode.Playing);
    }

    /**
     * Pausing stops polling altogether, because Idle mode never polls.
     */
    public void setPaused() {
        initPlaying();
        pollingThread.changeMode(PollingMode.Idle);
    }

    /**
     * Replacing the waiters means a notify from an earlier cycle cannot satisfy a wait in this
     * one.
     */
    private void initPlaying() {
        waitForPlayingOrErrorOnStartPlaying = new WaitForEventWithValueUtil<Exception>();
        waitForPlayingOrError = new WaitForEventWithValueUtil<Exception>();
        waitForPausedState = new WaitForEventWithValueUtil<Exception>();
        waitForPlayingStateAfterResume = new WaitForEventWithValueUtil<Exception>();

        isTrackCompleteOccurred = false;
    }

    @Override
    public void onTrackEndIsClose() {
        logger.debug("Received event track is close to end: pollingmode=end");
        if (transportInfo.getTransportState() == TransportInfo.TransportState.PLAYING) {
            pollingThread.changeMode(PollingMode.End);
        }
    }

    /**
     * With the waiters null, onTransportInfoChange skips their notifications until initPlaying
     * creates new ones.
     */
    public void stop() {
        waitForPlayingOrErrorOnStartPlaying = null;
        waitForPlayingOrError = null;
        waitForPausedState = null;
        waitForPlayingStateAfterResume = null;

        isTrackCompleteOccurred = false;
        playingStoppedListener = null;
        isStartingPlaying = false;

        if(pollingThread != null) {
            pollingThread.changeMode(PollingMode.Idle);
        }

        // In polling mode no event will report the stop, so STOPPED is set locally; in event mode
        // the state reported by the device is kept.
        if(!areEventsWorking) {
            transportInfo = new NemoTransportInfo(TransportInfo.TransportStatus.OK, TransportInfo.TransportState.STOPPED);
        }
    }

    public void finish() {
        // A failed unsubscribe is only logged, so the polling thread is still finished.
        try {
            SubscriptionManager.getInstance().unsubscribe(upnpAvtTransport1, upnpEventListener);
        } catch (Exception e) {
            logger.warn("Error while unsubscribing from avtTransport1 for device: {}", deviceName);
        }
        if(pollingThread != null) {
            pollingThread.finish();
        }
    }

    public boolean isTrackCompleteOccurred() {
        return isTrackCompleteOccurred;
    }

    /**
     * Creates the stopped waiter that waitForStopped blocks on, so it must run first. Stopping
     * mode polls every 2 s, and sleepBefore suppresses the immediate poll that the mode change
     * would otherwise cause.
     */
    public void beforeStop(TransitionStopChecker transitionStopChecker) {
        waitForStoppedState = new WaitForEventUtil();

        if (transitionStopChecker != null) {
            transitionStopChecker.notifyStopRequestTo(waitForStoppedState);
        }

        pollingThread.changeMode(PollingMode.Stopping, true);
    }

    public void waitForStopped() {
        // Has no timeout; only a STOPPED change in onTransportInfoChange, or whatever the stop
        // checker does with the waiter, releases it.
        try {
            if (transportInfo.getTransportState() == TransportInfo.TransportState.STOPPED) {
                logger.debug("waitForStopped - Don't need to wait. It's already stopped.");
            } else {
                logger.debug("waitForStopped - Start waiting");
                waitForStoppedState.waitForEvent();
                logger.debug("waitForStopped - Stop waiting");
            }
        } finally {
            // Polling returns to Idle even if the wait throws.
            pollingThread.changeMode(PollingMode.Idle);
        }
    }

    public void setPlayingStoppedListener(PlayingStoppedListener playingStoppedListener) {
        this.playingStoppedListener = playingStoppedListener;
    }

    private void onAvtTransportLastChangeEvent(LastChangedEvent event) {
        logger.debug("onAvtTransportLastChangeEvent from device name:{} Event:{}", deviceName, event.toString());
        List<LastChangeVariable> lastChangeVariableList = event.getDefaultLastChangeInstance();
        // An event with no variables leaves lastEventTimeMs and the state untouched.
        if (lastChangeVariableList == null || lastChangeVariableList.isEmpty()) {
            logger.warn("   no variables in event");
        } else {
            // A variable missing from the event stays null, and createNew then keeps the previous
            // value for it.
            TransportInfo.TransportState transportState = null;
            TransportInfo.TransportStatus transportStatus = null;
            String nonStandardTransportStatus = null;

            for (LastChangeVariable variable : lastChangeVariableList) {
                String variableName = variable.getVariableName();
                try {
                    if ("TransportState".equals(variableName)) {
                        // An unknown state name makes valueOf throw IllegalArgumentException,
                        // which the outer catch logs; the state stays null and the previous value
                        // is kept.
                        transportState = TransportInfo.TransportState.valueOf(variable.getValAsString());
                    } else if ("TransportStatus".equals(variableName)) {
                        String valAsString = variable.getValAsString();
                        try {
                            transportStatus = TransportInfo.TransportStatus.valueOf(valAsString);
                        } catch (IllegalArgumentException e) {
                            logger.warn("Unknown value of TransportStatus: {} Treating value as ERROR_OCCURRED", valAsString);
                            transportStatus = TransportInfo.TransportStatus.ERROR_OCCURRED;
                            nonStandardTransportStatus = valAsString;
                        }
                    } else if ("CurrentTrackMetaData".equalsIgnoreCase(variableName)) {
                        String currentUriMetadataValue = variable.getValAsString();

                        // Overwritten by every event that carries the variable, with null when the
                        // metadata yields no usable audio item.
                        mediaItemFromTransportMetadata = parseMediaItemId(currentUriMetadataValue);
                        logger.debug("Media item from transport metadata: " + mediaItemFromTransportMetadata);
                    }
                } catch (IllegalArgumentException e) {
                    logger.error("Unknown value of upnp event variable: {}   value: {}",
                            variableName, variable.getValAsString());
                }
            }
            // Stamped before the update is applied, so a poll that overlaps this event sees the
            // new time and is discarded.
            lastEventTimeMs = System.currentTimeMillis();
            updateTransformInfo(transportStatus, transportState, nonStandardTransportStatus);
        }
    }

    /**
     * Reads only the first object in the DIDL-Lite result, and only when it is a CDAudioItem with
     * a non-null id. The duration comes from the first resource, narrowed from long to int, and is
     * 0 when there is no resource. The audioBroadcast class marks an infinite stream.
     */
    private UPnPTransportMediaItem parseMediaItemId(String currentUriMetadataValue) {
        UPnPTransportMediaItem retVal = null;
        int duration = 0;
        List<CDObject> cdObjects = CDBrowseResultUtil.getCDObjectsFromResult(currentUriMetadataValue);
        if (cdObjects != null && !cdObjects.isEmpty()) {
            CDObject cdObject = cdObjects.get(0);
            if (cdObject != null && cdObject instanceof CDAudioItem) {
                CDAudioItem cdAudioItem = (CDAudioItem) cdObject;
                String mediaItemId = cdAudioItem.getId();
                if (mediaItemId != null) {
                    boolean isInfiniteStream = "object.item.audioItem.audioBroadcast".equals(cdAudioItem.getUpnpClass());
                    List<CDRes> resources = cdAudioItem.getResources();
                    if (resources != null && !resources.isEmpty()) {
                        duration = (int) resources.get(0).getDurationMs();
                    }
                    retVal = new UPnPTransportMediaItem(mediaItemId, isInfiniteStream, duration);
                }
            }
        }
        return retVal;
    }

    /**
     * Merges under the lock and then dispatches outside it. Example: old (OK, PLAYING) and an
     * event with only TransportState=STOPPED give (OK, STOPPED), which is unequal and so is
     * dispatched. A change in the non-standard status text alone is not dispatched, because equals
     * ignores that text.
     */
    void updateTransformInfo(TransportInfo.TransportStatus transportStatus, TransportInfo.TransportState transportState, String nonStandardTransportStatus) {
        NemoTransportInfo oldTransportInfo;
        NemoTransportInfo newTransportInfo;
        synchronized (this) {
            oldTransportInfo = transportInfo ;
            if(oldTransportInfo != null) {
                newTransportInfo = oldTransportInfo.createNew(transportStatus, transportState, nonStandardTransportStatus);
            } else {
                newTransportInfo = new NemoTransportInfo(transportStatus, transportState, nonStandardTransportStatus);
            }
            transportInfo = newTransportInfo;
        }

        // Notified even when nothing changed, so any first update, from an event or a poll,
        // releases initEventListener.
        if(waitForFirstEvent != null) {
            waitForFirstEvent.notifyEvent();
        }

        // A null old value means this is the first known state, and no transition is reported.
        if(oldTransportInfo != null && !newTransportInfo.equals(oldTransportInfo)) {
            onTransportInfoChange(oldTransportInfo, newTransportInfo);
        }
    }

    private void onTransportInfoChange(NemoTransportInfo oldTransportInfo, NemoTransportInfo newTransportInfo) {
        logger.debug("onTransportInfoChange from device name:{}  old:{}  new:{}", deviceName, oldTransportInfo, newTransportInfo);
        TransportInfo.TransportState transportState = newTransportInfo.getTransportState();
        TransportInfo.TransportState oldTransportState = oldTransportInfo.getTransportState();

        // Entering TRANSITIONING only records where it came from; no waiter is released and the
        // poll mode is not changed.
        if (transportState == TransportInfo.TransportState.TRANSITIONING && oldTransportState != TransportInfo.TransportState.TRANSITIONING) {
            transitioningFrom = oldTransportState;
        } else {
            if (transportState == TransportInfo.TransportState.PLAYING) {
                // Any change into PLAYING satisfies waitForPlaying, whatever the previous state
                // was.
                if(waitForPlayingOrError != null) {
                    waitForPlayingOrError.notifyEvent(null);
                }

                // Only a change from TRANSITIONING or STOPPED counts as a new start; a change from
                // PAUSED_PLAYBACK counts as a resume.
                if(oldTransportState == TransportInfo.TransportState.TRANSITIONING ||
                        oldTransportState == TransportInfo.TransportState.STOPPED) {
                    logger.debug("onTransportInfoChange - Playing started!!!");
                    isTrackCompleteOccurred = false;
                    if(waitForPlayingOrErrorOnStartPlaying != null) {
                        waitForPlayingOrErrorOnStartPlaying.notifyEvent(null);
                    }
                    isStartingPlaying = false;
                } else if(oldTransportState == TransportInfo.TransportState.PAUSED_PLAYBACK) {
                    logger.debug("onTransportInfoChange - Playing resumed after pause!!!");
                    if(waitForPlayingStateAfterResume != null) {
                        waitForPlayingStateAfterResume.notifyEvent(null);
                    }
                }

                // Playing mode polls every 10 s, and sleepBefore skips an immediate poll because
                // the state was just learned.
                pollingThread.changeMode(PollingMode.Playing, true);
            } else if (transportState == TransportInfo.TransportState.STOPPED) {
                // A STOPPED state with a non-OK status, reached from TRANSITIONING or STOPPED,
                // means the start failed. Both start waiters get an Exception whose text reads
                // like From:(TRANSITIONING,OK) to:(STOPPED,ERROR_OCCURRED(raw)), where the raw
                // part appears only when non-standard text was kept.
                if ((oldTransportState == TransportInfo.TransportState.TRANSITIONING || oldTransportState == TransportInfo.TransportState.STOPPED) &&
                        newTransportInfo.getTransportStatus() != TransportInfo.TransportStatus.OK) {
                    logger.debug("onTransportInfoChange - Transitioning->Stopped+Error - Error!!");

                    String nonStandardTransportStatus = newTransportInfo.getNonStandardTransportStatus() != null ? "(" + newTransportInfo.getNonStandardTransportStatus() + ")" : "";
                    String errorMessage = String.format("TransportInfo change: From:(%s,%s) to:(%s,%s%s)---> error!!!",
                            oldTransportState, oldTransportInfo.getTransportStatus(),
                            transportState, newTransportInfo.getTransportStatus(), nonStandardTransportStatus);

                    if(waitForPlayingOrErrorOnStartPlaying != null) {
                        waitForPlayingOrErrorOnStartPlaying.notifyEvent(new Exception(errorMessage));
                    }
                    if(waitForPlayingOrError != null) {
                        waitForPlayingOrError.notifyEvent(new Exception(errorMessage));
                    }

                } else if (oldTransportState == TransportInfo.TransportState.PLAYING) {
                    logger.debug("onTransportInfoChange - Playing->Stopped (status={})-- Playing complete!!!", newTransportInfo.getTransportStatus());
                    isTrackCompleteOccurred = true;

                    if(playingStoppedListener != null) {
                        playingStoppedListener.onPlayingStopped(newTransportInfo.getTransportStatus() != TransportInfo.TransportStatus.OK);
                    }
                }

                // Any change into STOPPED releases waitForStopped, whatever state came before.
                if(waitForStoppedState != null) {
                    waitForStoppedState.notifyEvent();
                }

                isStartingPlaying = false;
                pollingThread.changeMode(PollingMode.Idle);
            } else if (transportState == TransportInfo.TransportState.PAUSED_PLAYBACK) {
                logger.debug("onTransportInfoChange - Playing paused!!!");
                if(waitForPausedState != null) {
                    waitForPausedState.notifyEvent(null);
                }

            }

            // Reached for every change that is not an entry into TRANSITIONING, including a
            // status-only change while still TRANSITIONING.
            transitioningFrom = null;
        }
    }

    /**
     * Blocks with no timeout until onTransportInfoChange reports a start or an error. A stop
     * request is checked first, then a stored Exception is rethrown; the finally block leaves a
     * fresh waiter for the next start.
     */
    public void waitForStartPlaying(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
        try {
            transitionStopChecker.notifyStopRequestTo(waitForPlayingOrErrorOnStartPlaying);

            logger.debug("waitForStartPlaying - Start waiting");
            waitForPlayingOrErrorOnStartPlaying.waitForEvent();
            logger.debug("waitForStartPlaying - Stop waiting");

            if(transitionStopChecker.isStopRequested()) {
                logger.debug("waitForStartPlaying - Waiting is interrupted because of stop");
                transitionStopChecker.checkIsStopRequested();
            }

            if(waitForPlayingOrErrorOnStartPlaying.getValue() != null) {
                throw waitForPlayingOrErrorOnStartPlaying.getValue();
            }
        } finally {
            waitForPlayingOrErrorOnStartPlaying = new WaitForEventWithValueUtil<Exception>();
        }
    }

    /**
     * Returns at once when already PLAYING; otherwise it waits like waitForStartPlaying but is
     * released by any change into PLAYING.
     */
    public void waitForPlaying(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
        if (transportInfo.getTransportState() != TransportInfo.TransportState.PLAYING) {
            try {
                transitionStopChecker.notifyStopRequestTo(waitForPlayingOrError);

                logger.debug("waitForPlaying - Start waiting");
                waitForPlayingOrError.waitForEvent();
                logger.debug("waitForStartPlaying - Stop waiting");

                if(transitionStopChecker.isStopRequested()) {
                    logger.debug("waitForStartPlaying - Waiting is interrupted because of stop");
                    transitionStopChecker.checkIsStopRequested();
                }

                if(waitForPlayingOrError.getValue() != null) {
                    throw waitForPlayingOrError.getValue();
                }
            } finally {
                waitForPlayingOrError = new WaitForEventWithValueUtil<Exception>();
            }
        }
    }

    public void waitForPaused(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
        try {
            // Polling at 2 s is turned on only when a wait is needed; the finally block sets Idle
            // on every path, including when the device is already paused.
            if (transportInfo.getTransportState() == TransportInfo.TransportState.PAUSED_PLAYBACK) {
                // already paused, nothing to wait for
            } else {
                transitionStopChecker.notifyStopRequestTo(waitForPausedState);

                pollingThread.changeMode(PollingMode.PausingResuming, true);

                logger.debug("waitForPaused - Start waiting");
                waitForPausedState.waitForEvent();
                logger.debug("waitForPaused - Stop waiting");

                if(transitionStopChecker.isStopRequested()) {
                    logger.debug("waitForPaused - Waiting is interrupted because of stop");
                    transitionStopChecker.checkIsStopRequested();
                }

                if(waitForPausedState.getValue() != null) {
                    throw waitForPausedState.getValue();
                }

            }
        } finally {
            waitForPausedState = new WaitForEventWithValueUtil<Exception>();

            pollingThread.changeMode(PollingMode.Idle);
        }
    }

    public void waitForResumed(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
        try {
            // Mirrors waitForPaused, but the finally block always restores the 10 s playing
            // interval, even when the wait throws.
            if (transportInfo.getTransportState() == TransportInfo.TransportState.PLAYING) {
                // already playing, nothing to wait for
            } else {
                transitionStopChecker.notifyStopRequestTo(waitForPlayingStateAfterResume);

                pollingThread.changeMode(PollingMode.PausingResuming, true);

                logger.debug("waitForPlayingStateAfterResume - Start waiting");
                waitForPlayingStateAfterResume.waitForEvent();
                logger.debug("waitForPlayingStateAfterResume - Stop waiting");

                if(transitionStopChecker.isStopRequested()) {
                    logger.debug("waitForPlayingStateAfterResume - Waiting is interrupted because of stop");
                    transitionStopChecker.checkIsStopRequested();
                }

                if(waitForPlayingStateAfterResume.getValue() != null) {
                    throw waitForPlayingStateAfterResume.getValue();
                }

            }
        } finally {
            waitForPlayingStateAfterResume = new WaitForEventWithValueUtil<Exception>();

            pollingThread.changeMode(PollingMode.Playing);
        }
    }

    /**
     * Runs on the polling thread and blocks on the device call. A result that comes back within
     * 2000 ms of the last event is discarded, so older polled data cannot overwrite a newer event.
     * Any exception is logged and the loop goes on.
     */
    public void pollTransportInfo() {
        try {
            logger.debug("Start Poll TransportInfo");
            final TransportInfo upnpTransportInfo = upnpAvtTransport1.getTransportInfo();
            if (System.currentTimeMillis() - lastEventTimeMs < 2000) {
                logger.debug(" Polled TransportInfo is to close in time to last event");
            } else {

                TransportInfo.TransportState transportState = upnpTransportInfo.getState();
                TransportInfo.TransportStatus transportStatus = upnpTransportInfo.getStatus();
                String nonStandardTransportStatus = null;
                // A null status stands for a value that is not standard; it is handled like the
                // unknown status in the event path.
                if(transportStatus == null) {
                    logger.warn("Unknown value of TransportStatus -> treating as ERROR_OCCURRED");
                    transportStatus = TransportInfo.TransportStatus.ERROR_OCCURRED;
                    nonStandardTransportStatus = upnpTransportInfo.getNonStandardTransportStatus();
                }

                logger.debug("Polled TransportInfo: Status:{}, State:{}", transportStatus, transportState);
                updateTransformInfo(transportStatus, transportState, nonStandardTransportStatus);
            }
        } catch (Exception e) {
            logger.error("Exception while getting state of playing", e);
        }

    }

    /**
     * Sleeps for the interval of the current mode and then polls. changeMode interrupts the sleep
     * so a new mode takes effect at once, not after up to an hour in Idle.
     */
    class TransportStatusPollingThread extends Thread {
        boolean run = true;
        PollingMode pollingMode = PollingMode.Idle;
        boolean sleepBefore = false;

        TransportStatusPollingThread() {
            super("transport-status-polling-thread");
        }

        @Override
        public void run() {
            while (run) {
                try {
                    int timeMsForMode = timeMsForMode(pollingMode);
                    sleep(timeMsForMode);
                } catch (InterruptedException e) {
                    if (!run) {
                        return;
                    }
                    if(sleepBefore) {
                        sleepBefore = false;
                        continue;
                    }
                }

                // Idle never polls, even right after an interrupt.
                if (pollingMode != PollingMode.Idle) {
                    pollTransportInfo();
                }

            }
        }

        public void finish() {
            run = false;
            interrupt();
        }

        public void changeMode(PollingMode newPollingMode) {
            changeMode(newPollingMode, false);
        }

        public void changeMode(PollingMode newPollingMode, boolean sleepBefore) {
            logger.debug("Set polling mode to: {}", newPollingMode);
            pollingMode = newPollingMode;
            this.sleepBefore = sleepBefore;
            interrupt();
        }

        /**
         * Idle sleeps 1 hour, Playing 10 s, End 5 s, and Starting, Stopping and PausingResuming
         * fall through to 2 s.
         */
        private int timeMsForMode(PollingMode pollingMode) {
            int timeMs = 2000;
            switch (pollingMode) {
                case Idle:
                    timeMs = 1000 * 60 * 60;
                    break;
                case Starting:
                case Stopping:
                    break;
                case PausingResuming:
                    break;
                case Playing:
                    timeMs = 10000;
                    break;
                case End:
                    timeMs = 5000;
                    break;
                default:
                    timeMs = 10000;
            }
            return timeMs;
        }

    }

    /**
     * An immutable snapshot of status, state and the raw non-standard status text; updates build
     * new instances and never mutate one.
     */
    public static class NemoTransportInfo {
        final TransportInfo.TransportStatus transportStatus;
        final TransportInfo.TransportState transportState;
        final String nonStandardTransportStatus;

        public NemoTransportInfo(TransportInfo.TransportStatus transportStatus, TransportInfo.TransportState transportState) {
            this(transportStatus, transportState, null);
        }

        public NemoTransportInfo(TransportInfo.TransportStatus transportStatus, TransportInfo.TransportState transportState, String nonStandardTransportStatus) {
            this.transportStatus = transportStatus;
            this.transportState = transportState;
            this.nonStandardTransportStatus = nonStandardTransportStatus;
        }

        public TransportInfo.TransportStatus getTransportStatus() {
            return transportStatus;
        }

        public TransportInfo.TransportState getTransportState() {
            return transportState;
        }

        public String getNonStandardTransportStatus() {
            return nonStandardTransportStatus;
        }

        /**
         * Null arguments keep the old values. The raw text follows the status: a new status brings
         * its own text, even null, so a standard status clears old raw text. Example: old
         * (ERROR_OCCURRED, STOPPED, raw) with new status OK gives (OK, STOPPED, null).
         */
        private synchronized NemoTransportInfo createNew(TransportInfo.TransportStatus transportStatus,
                                                         TransportInfo.TransportState transportState,
                                                         String nonStandardTransportStatus) {
            TransportInfo.TransportStatus newTransportStatus = transportStatus != null ? transportStatus : this.transportStatus;
            TransportInfo.TransportState newTransportState = transportState == null ? this.transportState : transportState;

            return new NemoTransportInfo(
                    newTransportStatus,
                    newTransportState,
                    transportStatus == null ? this.nonStandardTransportStatus : nonStandardTransportStatus);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NemoTransportInfo that = (NemoTransportInfo) o;

            if (transportState != that.transportState) return false;
            if (transportStatus != that.transportStatus) return false;

            return true;
        }

        @Override
        public String toString() {
            return "{" +
                    "Status=" + transportStatus +
                    ", State=" + transportState +
                    (nonStandardTransportStatus != null ? ", nonStandardTransportStatus=" + nonStandardTransportStatus : "") +
                    '}';
        }

    }

    /**
     * Selects the poll interval in timeMsForMode and whether the thread polls at all.
     */
    enum PollingMode {
        Idle, Starting, Playing, Stopping, End, PausingResuming;
    }


    /**
     * Called on a PLAYING to STOPPED change; hasError is true when the stop status is not OK.
     */
    interface PlayingStoppedListener {
        void onPlayingStopped(boolean hasError);
    }
}
