/*
 * Plays media items through Android's MediaPlayer as the concrete back end of the base player
 * state machine, implementing its process* hooks. Starting resolves the item's URI, adding
 * Shoutcast resolution and an HLS suffix, then builds a fresh MediaPlayer and runs prepareAsync
 * inside a stoppable executor; the code after execute() treats the player as prepared, reads its
 * duration and starts it. Seeking waits on onSeekComplete the same way, and an infinite stream is
 * paused by stopping it and resumed by starting it again. All hooks and the duration and position
 * getters share the single mediaPlayer field, which stopInternal clears after handing the old
 * player to a background thread for release.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.ShoutcastUtil;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.StreamFormat;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.StoppableAsyncOperationExecutor;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope means one instance, and so one mediaPlayer field, serves every caller; each
 * start replaces the player rather than reusing it.
 */
@EBean(scope = Scope.Singleton)
public class AndroidMediaPlayerService extends BaseMediaPlayerService implements MediaPlayer.OnCompletionListener,
                MediaPlayer.OnErrorListener {

    private static final Logger logger = LoggerFactory.getLogger(AndroidMediaPlayerService.class);

    @RootContext
    Context context;

    /* package */MediaPlayer mediaPlayer;

    ShoutcastUtil shoutcastUtil = new ShoutcastUtil();

    /**
     * Duration cached right after preparation for getDurationMs; -1 means there is no prepared
     * player, and stopInternal sets it back to -1.
     */
    int durationMs = -1;

    /**
     * Target position and wall-clock time of the most recent seek, written in the seek executor's
     * onFinally_.
     */
    int lastSeekTimeMs = -1;
    long lastSeekSystemTimeMs = -1;

    /**
     * Wall-clock time of the last debug log in getCurrentTimeMs, used to limit that log to one per
     * 3000 ms.
     */
    long lastCurrentTimeLog = 0;

    public AndroidMediaPlayerService() {
        super("AMP-StateMachine");
    }

    @Override
    protected String processInitializing(TransitionStopChecker transitionStopChecker) {
        // No player work is needed to initialize, so a fixed result string goes back to the base
        // class.
        return "default";
    }

    @Override
    protected void processFinishing() {
    }

    @Override
    protected void processStartingPlaying(MediaItem mediaItem, final TransitionStopChecker transitionStopChecker)
                    throws StopException, MediaPlayerException {
        logger.debug("StartingPlayingTask");

        // realize quickly the stop
        stopInternal();
        // Each checkIsStopRequested throws StopException when a stop was requested, so the start
        // is abandoned between steps instead of running to mediaPlayer.start().
        transitionStopChecker.checkIsStopRequested();

        String uriToPlay = evaluateUriToPlay(mediaItem, transitionStopChecker);

        if (mediaItem.getStreamFormat() == StreamFormat.HTTPHLS && !uriToPlay.endsWith("m3u8")) {
            uriToPlay = uriToPlay + "?m3u8";
        }

        if ((mediaItem instanceof ODEpisodeMediaItem) && mediaItem.getStreamFormat() == StreamFormat.HTTPHLS
                        && !uriToPlay.endsWith("m3u8")) {
            uriToPlay = uriToPlay + "?m3u8";
        }

        transitionStopChecker.checkIsStopRequested();

        // A new player for every start; these listeners receive completion and errors that happen
        // outside an async operation.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        logger.debug("Media player created");

        try {
            // An IOException here is logged and reported as MediaPlayerException with the key
            // "unknown".
            mediaPlayer.setDataSource(context, Uri.parse(uriToPlay));
        }
        catch (IOException e) {
            logger.error("IOException", e);
            // TODO localization
            throw new MediaPlayerException("unknown");
        }

        transitionStopChecker.checkIsStopRequested();

        // While this executor runs, player errors go to notifyException; onPrepared calls
        // notifySuccess, and only after execute() returns are the duration read and playback
        // started.
        new AsyncOperationExecutor(transitionStopChecker) {

            @Override
            protected void startAsyncOperation_() {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        logger.debug("onPrepared received");
                        notifySuccess(null);
                    }
                });

                logger.debug("calling prepareAsync");
                mediaPlayer.prepareAsync();

            }

        }.execute();

        logger.debug("Media player prepared");
        durationMs = mediaPlayer.getDuration();
        logger.debug("duration of track: {}", mediaPlayer.getDuration());

        // final operation
        mediaPlayer.start();
        logger.debug("Media player started");

    }

    private String evaluateUriToPlay(MediaItem mediaItem, TransitionStopChecker transitionStopChecker) throws StopException,
                    MediaPlayerException {
        // The helper also receives the stop checker; a null URI is turned into
        // MediaPlayerException "no_url" below.
        String uriToPlay = MediaPlayerServiceHelper.getUriToPlay(mediaItem, true, transitionStopChecker);
        logger.debug("StartingPlayingTask: uri: {}", uriToPlay);
        transitionStopChecker.checkIsStopRequested();

        if (uriToPlay == null) {
            // TODO localization
            throw new MediaPlayerException("no_url");
        }
        // A Shoutcast URI is replaced by whatever ShoutcastUtil resolves from it before it is
        // played.
        if (mediaItem.getStreamFormat() == StreamFormat.Shoutcast) {
            uriToPlay = shoutcastUtil.resolveUriToPlayForShoutcast(uriToPlay);
        }

        logger.debug("StartingPlayingTask: uriToPlay: {}", uriToPlay);
        return uriToPlay;
    }

    @Override
    protected void processSeekingOnPlaying(int seekToMs, TransitionStopChecker transitionStopChecker) throws StopException,
                    MediaPlayerException {
        seek(seekToMs, transitionStopChecker);
    }

    @Override
    protected void processSeekingOnPause(int seekToMs, TransitionStopChecker transitionStopChecker) throws StopException,
                    MediaPlayerException {
        seek(seekToMs, transitionStopChecker);
    }

    private void seek(final int newTimeMs, final TransitionStopChecker transitionStopChecker) throws MediaPlayerException,
                    StopException {
        // Infinite streams are not sought at all: the method returns without touching the player.
        if (!getPlayedMediaItem().isInfiniteStream()) {
            new AsyncOperationExecutor(transitionStopChecker) {

                @Override
                protected void startAsyncOperation_() {
                    // This seek-complete listener exists only for the duration of this operation
                    // and is removed in onFinally_.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            logger.debug("onSeekComplete - notify");
                            notifySuccess(null);
                        }
                    });

                    logger.debug("Invoking seekTo");
                    mediaPlayer.seekTo(newTimeMs);
                    logger.debug(" seekTo invoked ");

                }

                @Override
                protected void onFinally_() {
                    // Clearing the listener keeps a late onSeekComplete from notifying an executor
                    // that has already finished; the seek target and time are then recorded.
                    mediaPlayer.setOnSeekCompleteListener(null);
                    lastSeekTimeMs = newTimeMs;
                    lastSeekSystemTimeMs = System.currentTimeMillis();
                }

            }.execute();

        }
    }

    @Override
    protected void processPausing(TransitionStopChecker transitionStopChecker) throws MediaPlayerException {
        // Finite items pause in place; an infinite stream is stopped, and resuming it rebuilds the
        // player through processStartingPlaying.
        if (!getPlayedMediaItem().isInfiniteStream()) {
            mediaPlayer.pause();
        }
        else {
            logger.debug("It is infinite stream. Pausing realized by stopping.");
            mediaPlayer.stop();
        }
    }

    @Override
    protected void processResumingPlaying(TransitionStopChecker transitionStopChecker) throws StopException,
                    MediaPlayerException {
        if (!getPlayedMediaItem().isInfiniteStream()) {
            mediaPlayer.start();
        }
        else {
            logger.debug("It is infinite stream. Resuming playing after pause realized by starting playing.");
            // A full restart: stopInternal releases the stopped player, then a new one is created,
            // prepared and started.
            processStartingPlaying(getPlayedMediaItem(), transitionStopChecker);
        }
    }

    @Override
    protected void processStartingPlayingAgain(TransitionStopChecker transitionStopChecker) throws MediaPlayerException {
        // Starts the existing player again without preparing it.
        mediaPlayer.start();
    }

    @Override
    protected void processTransitionToPlaybackCompleted(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
        // no need to implement
    }

    @Override
    protected void processStopping() {
        stopInternal();
    }

    @Override
    protected void processError() {
        stopInternal();
    }

    private void stopInternal() {
        logger.debug("stopInternal()");
        // The null check makes repeated calls harmless, for example processStopping after
        // processError has already released the player.
        if (mediaPlayer != null) {
            logger.debug("stopInternal() now release");

            // The player is copied to a local because the field is cleared right after; release
            // runs on a background thread so the caller does not wait for it, and an
            // IllegalStateException during release is only logged.
            final MediaPlayer mediaPlayerToRelease = mediaPlayer;
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        logger.debug("stopInternal() BG: now release media player");
                        mediaPlayerToRelease.release();
                        logger.debug("stopInternal() BG: media player released");
                    } catch (IllegalStateException e) {
                        logger.debug("Some error occured on media player release: {}", e.getMessage());
                    }
                }
            });
            mediaPlayer = null;
            durationMs = -1;

            logger.debug("stopInternal() end");
        }
    }

    @Override
    public int getDurationMs() {
        return durationMs;
    }

    private boolean isStateForGettingCurrentTimeMs() {
        // Only in these states is the player asked for its position; in all others
        // getCurrentTimeMs returns 0.
        return getPlayerState().in(MediaPlayerService.PlayerState.Playing, MediaPlayerService.PlayerState.Paused,
                        MediaPlayerService.PlayerState.Pausing, MediaPlayerService.PlayerState.ResumingPlaying,
                        MediaPlayerService.PlayerState.SeekingOnPause, MediaPlayerService.PlayerState.SeekingOnPlaying);
    }

    @Override
    public int getCurrentTimeMs() {
        int currentTimeMs;
        try {
            // The field is read once into a local so that a concurrent stopInternal setting it to
            // null cannot strike between the null check and the call; an IllegalStateException
            // from the player still yields 0.
            MediaPlayer player = mediaPlayer;
            if (player != null && isStateForGettingCurrentTimeMs()) {

                currentTimeMs = player.getCurrentPosition();
            }
            else {
                currentTimeMs = 0;
            }
        } catch (IllegalStateException e) {
            currentTimeMs = 0;
            logger.debug("getCurrentTimeMs() -> error: {} -> 0", e.getMessage());
        }

        String logMessage = "getCurrentTimeMs() (logged one per 3s) -> {}";
        // At trace level every call is logged; at debug level only after more than 3000 ms, e.g.
        // calls at t, t+1000 and t+3500 ms log at t and t+3500.
        if (logger.isTraceEnabled()) {
            logger.trace(logMessage, currentTimeMs);
        }
        else if (logger.isDebugEnabled() && System.currentTimeMillis() - lastCurrentTimeLog > 3000) {
            lastCurrentTimeLog = System.currentTimeMillis();
            logger.debug(logMessage, currentTimeMs);
        }

        return currentTimeMs;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isFakeOnCompletion(mp)) {
            logger.warn("Received onCompletion from MediaPlayer which is suspected to be fake. currentPosition: {}  duration: {}",
                            mp.getCurrentPosition(), mp.getDuration());
        }

        super.onPlaybackCompleted();
    }

    /**
     * Example: duration 60000 and position 30000 differ by 30000 > 1000, so the completion is
     * logged as suspect, yet onPlaybackCompleted is still called.
     */
    private boolean isFakeOnCompletion(MediaPlayer mp) {
        return Math.abs(mp.getDuration() - mp.getCurrentPosition()) > 1000;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        logger.debug("onError received what={}  extra={}", what, extra);

        // Errors outside an async operation go to the base class's onErrorOnPlaying, whose result
        // is returned to MediaPlayer as the handled flag.
        MediaPlayerException e = generateMediaPlayerException(what, extra);
        return super.onErrorOnPlaying(e);
    }

    /**
     * Utility method used to generate MediaPlayerException based on what and extra errors 'codes' received from Android.
     */
    private MediaPlayerException generateMediaPlayerException(int what, int extra) {
        // TODO localization
        return new MediaPlayerException(extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED ? "unsupported_media_format" : "unknown");
    }

    /**
     * For the duration of one stoppable operation, player errors go to notifyException rather than
     * to the service's onError, and onFinally restores the service as listener; subclasses supply
     * the operation and optional cleanup through the underscored hooks.
     */
    abstract class AsyncOperationExecutor extends StoppableAsyncOperationExecutor<Void, MediaPlayerException> {

        protected AsyncOperationExecutor(TransitionStopChecker transitionStopChecker) {
            super(transitionStopChecker);
        }

        @Override
        protected final void startAsyncOperation() {
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    logger.debug("onError received during preparation what={}  extra={}", what, extra);
                    notifyException(generateMediaPlayerException(what, extra));
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            startAsyncOperation_();
        }

        @Override
        protected final void onFinally() {
            // Restores the service as error listener, so later errors reach onErrorOnPlaying
            // again, then runs the subclass cleanup.
            mediaPlayer.setOnErrorListener(AndroidMediaPlayerService.this);
            onFinally_();
        }

        protected void onFinally_() {
            // for optional implementation
        }

        protected abstract void startAsyncOperation_();

    }

}
