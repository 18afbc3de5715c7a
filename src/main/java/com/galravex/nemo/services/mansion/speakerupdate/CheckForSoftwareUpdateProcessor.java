/*
 * Runs one firmware-update check across all known PureStream devices and reports once, through
 * Callback, whether any user messages are queued. start moves state from Init to Pending, asks the
 * update service to re-check every device, arms a 20s timeout on the handler and installs a
 * response callback on the messages service. Whichever happens first calls finish: the update
 * service reports all devices checked, or the timeout fires. stop and finish both go through
 * stopOrFinish, which leaves Pending exactly once, removes the timeout and the response callback,
 * and cancels outstanding checks. Only finish calls the callback, and the object cannot be started
 * again.
 */
package com.galravex.nemo.services.mansion.speakerupdate;

import android.os.Handler;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class CheckForSoftwareUpdateProcessor {

    private final static Logger logger = LoggerFactory.getLogger(CheckForSoftwareUpdateProcessor.class);
    /**
     * Milliseconds after start at which finish runs even if some devices have not answered.
     */
    private final static long TIMEOUT_DELAY = 20000; // 20s
    /**
     * Created at construction, so it uses the Looper of the constructing thread, and the timeout
     * runnable runs on that thread.
     */
    private final Handler handler = new Handler();

    @Bean
    protected SpeakerUpdateService speakerUpdateService;

    @Bean
    protected SpeakerUpdateMessagesService speakerUpdateMessagesService;

    @Bean
    protected PureStreamDevicesCollection pureStreamDevicesCollection;

    // callback for result
    public interface Callback {
        void onFinished(boolean doMessagesExist);
    }

    enum State {
        Init, Pending, StoppedOrFinished
    }

    /**
     * State only moves forward, from Init to Pending in start and from Pending to
     * StoppedOrFinished in stopOrFinish, so a second stop or finish is ignored.
     */
    State state = State.Init;

    /**
     * Optional; when null, finish still cleans up but reports nothing.
     */
    Callback callback = null;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Check FW Update for all existing PureStream devices and wait until all devices answers (or a given timeout expires).
     */
    public synchronized void start() {

        // only once, cannot be re-used
        if (state != State.Init) {
            logger.error("start() It was already started. Cannot reuse this object.");
            return;
        }
        state = State.Pending;

        // With no devices there is nothing to wait for, so the callback fires inside start, before
        // start returns.
        if (pureStreamDevicesCollection.getAllPureStreamDevices().isEmpty()) {
            logger.debug("start() There is no devices. Nothing to check -> Finish");
            finish();

        } else {
            logger.debug("start()");
            speakerUpdateService.checkUpdateForAllDevicesAgain();
            handler.postDelayed(onTimeoutRunnable, TIMEOUT_DELAY);
            speakerUpdateMessagesService.setUpdateResponseProcessingCallback(updateResponseProcessingCallback);
        }
    }

    /**
     * Processing will be stopped (i.e. Callback will be not called)
     */
    public synchronized void stop() {
        stopOrFinish(false);
    }

    public synchronized boolean isPending() {
        return state == State.Pending;
    }

    /**
     * Reads the shared singleton queue, so it also counts messages queued before this run.
     */
    public boolean doMessagesExist() {
        return speakerUpdateMessagesService.hasNextMessage();
    }

    private SpeakerUpdateMessagesService.UpdateResponseProcessingCallback updateResponseProcessingCallback = new SpeakerUpdateMessagesService.UpdateResponseProcessingCallback() {

        @Override
        public boolean onUpdateResponseCategorized(PureStreamDevice device, SpeakerUpdateMessagesService.UpdateMessageType updateMessageType) {
            // Returning false lets every response go on to the queue; this processor only watches
            // for completion.
            return false;
        }

        @Override
        public void onUpdateResponseProcessed(PureStreamDevice device, SpeakerUpdateMessagesService.UpdateMessageType updateMessageType) {

            // The update service decides completeness, so the response from the last outstanding
            // device ends the wait.
            boolean areAllExistingDevicesChecked = speakerUpdateService.areAllExistingDevicesChecked();
            if (areAllExistingDevicesChecked) {
                logger.debug("onUpdateResponseCategorized, areAllExistingDevicesChecked = true --> finish");
                finish();
            }
        }
    };

    private Runnable onTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            logger.debug("onTimeout  -> finish");
            finish();
        }
    };

    private synchronized void finish() {
        stopOrFinish(true);
    }

    /**
     * Not synchronized itself; both callers, stop and finish, hold the object lock.
     */
    private void stopOrFinish(boolean isFinish) {

        if (state == State.Init) {
            logger.error("stopOrFinish() Cannot finish because it was not started yet!");
            return;
        }

        if (state != State.Pending) {
            logger.debug("stopOrFinish() It was already finished or stopped (state={}) -> Ignore.", state);
            return;
        }

        logger.debug("stopOrFinish(), isFinish {}", isFinish);

        state = State.StoppedOrFinished;

        // Removing the timeout and response callback keeps a late event from reaching finish
        // again.
        clean();

        speakerUpdateService.cancelUpdateCheckingForAllCurrentDevices();

        // stop passes false, so only completion or timeout reports to the callback.
        if (callback != null && isFinish) {
            callback.onFinished(doMessagesExist());
        }
    }

    private void clean() {
        handler.removeCallbacks(onTimeoutRunnable);
        speakerUpdateMessagesService.setUpdateResponseProcessingCallback(null);
    }

}
