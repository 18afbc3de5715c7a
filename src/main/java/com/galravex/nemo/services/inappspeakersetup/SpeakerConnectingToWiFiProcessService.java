/*
 * Runs the step that moves a speaker from its soft access point onto the destination Wi-Fi
 * network, as a state machine held in a process object. The singleton service hands out one
 * process at a time. The process sends the destination SSID, password and encryption type to the
 * speaker at the gateway IP. It then restores the base network and waits until the current network
 * is the destination and the speaker appears in the device collection. Handler timeouts,
 * device-list events and soft AP events drive the transitions, each checked against the state
 * under the process lock, and the result goes to one ResultListener after the lock is released.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.os.Handler;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.mansion.DeviceListEventListener;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared instance whose bean fields are filled by the SpeakerConnectingToWiFiProcessService_
 * subclass; it holds at most one current process.
 */
@EBean(scope = Scope.Singleton)
public class SpeakerConnectingToWiFiProcessService {

    Logger logger = LoggerFactory.getLogger(SpeakerConnectingToWiFiProcessService.class);

    // Singleton stuff /////////////////////////////////////////////////////////

    private SpeakerConnectingToWiFiProcess process = null;

    /**
     * Repeated calls return the same object until that process calls destroy; after that the next
     * call creates a fresh process in Init.
     */
    public synchronized SpeakerConnectingToWiFiProcess getExistingOrCreateNewProcess() {
        if (process == null) {
            process = new SpeakerConnectingToWiFiProcess();
            logger.debug("Created new process");
        } else {
            logger.debug("Using existing process");
        }
        return process;
    }

    /**
     * Only process can remove itself.
     */
    private synchronized boolean removeProcess(SpeakerConnectingToWiFiProcess processToRemove) {
        // Identity comparison: a process that was already replaced returns false and leaves the
        // current one in place.
        if (processToRemove == process) {
            process = null;
            logger.debug("removeProcess: Process removed");
            return true;
        } else {
            logger.debug("removeProcess: Process not removed. Current process:{}", process);
            return false;
        }
    }

    // End of Singleton stuff /////////////////////////////////////////////////////////

    @Bean
    protected SpeakerUpdateService speakerUpdateService;

    @Bean
    protected SpeakerSetupNetworkInfoService speakerSetupNetworkInfoService;

    @Bean
    protected PSDeviceNetworkConnectionService deviceNetworkConnectionService;

    @Bean
    protected NetworkStateService networkStateService;

    @Bean
    protected SoftApStateService softApStateService;

    @Bean
    protected PureStreamDevicesCollection pureStreamDevicesCollection;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * service, and both timeout runnables run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Init only accepts start. ConfiguringSpeaker and WaitingForSpeakerDiscovery accept stop and
     * the overall timeout. The two Restoring states differ only in ending as Fail or Stopped.
     * Success, Fail and Stopped accept nothing, so a finished process stays finished until
     * destroy.
     */
    private enum State {
        Init, ConfiguringSpeaker, WaitingForSpeakerDiscovery, RestoringBaseNetworkOnFail, RestoringBaseNetworkOnStop, Success, Fail, Stopped;
    }

    /**
     * Receives the outcome of a process, always called outside the process lock; setListener can
     * replay it for a process already in a final state.
     */
    public interface ResultListener {
        void onSuccess();

        void onFail();

        void onStopped();
    }

    /**
     * Every transition goes through a to...State method that first calls exitPreviousState, so the
     * old state's listeners and timers are removed before the new ones are set.
     */
    public class SpeakerConnectingToWiFiProcess {

        /**
         * Overall limit in milliseconds, armed on entering ConfiguringSpeaker and left running
         * through WaitingForSpeakerDiscovery, because leaving ConfiguringSpeaker cancels nothing.
         */
        private static final int TIMEOUT = 120000;

        /**
         * Limit in milliseconds for getting back to the base network; when it expires the process
         * ends as Fail or Stopped even if the network never came back.
         */
        private static final int RESTORE_BASE_NETWORK_TIMEOUT = 10000;

        private State state = State.Init;

        private ResultListener resultListener;

        // Parameters for configuration
        private String password;

        /**
         * The three configuration fields are written only by a start call that passes its checks,
         * and they stay set after the process ends.
         */
        private PSDeviceNetworkConfigService.WifiEncryptionType encryptionType;

        private String destinationSSID;

        // End of parameters for configuration

        /**
         * Called when the pure stream device list changes.
         */
        private DeviceListEventListener deviceListEventListener = new DeviceListEventListener() {
            @Override
            public void onDeviceListChanged() {
                // Registered only while in WaitingForSpeakerDiscovery; any list change triggers a
                // full recheck rather than an inspection of what changed.
                doActionWhenSpeakerIsDiscovered();
            }
        };

        private Runnable restoreBaseNetworkTimeoutTask = new Runnable() {
            @Override
            public void run() {
                timeoutOnRestoringBaseNetwork();
            }
        };

        private SoftApStateService.SoftApEventListener softApEventListener = new SoftApStateService.SoftApEventListener() {
            @Override
            public void onSoftApChanged(SoftApStateService.SoftApState softApState) {
                // Read only for the log line; the decision below depends on the real network SSID,
                // not on the soft AP state passed in.
                String networkSSIDForSoftAPState = softApStateService.getNetworkSSIDForState();
                logger.debug("onSoftApChanged soft ap state: {} on network: {}",
                        softApState.name(), networkSSIDForSoftAPState);

                if (isRestoredToBaseNetwork()) {
                    doActionWhenBaseNetworkRestored();
                }
            }
        };

        private Runnable timeoutTask = new Runnable() {

            @Override
            public void run() {
                doActionOnTimeout();
            }

        };

        /********* Public acceptors ********/

        public void startProcess(String password, PSDeviceNetworkConfigService.WifiEncryptionType encryptionType) {
            // A refused start leaves the state at Init, so the caller can retry once the device is
            // on the soft AP and the destination SSID is known.
            start(password, encryptionType);
        }

        public void stopProcess() {
            stop();
        }

        /**
         * True for every state after Init, including Success, Fail and Stopped.
         */
        public boolean isStarted() {
            return state != State.Init;
        }

        public boolean isStopRequested() {
            return state == State.RestoringBaseNetworkOnStop || state == State.Stopped;
        }

        /**
         * A running attempt goes into a Restoring state as Stopped and is then detached, so a
         * Stopped notification can still arrive later. A process in Init or a final state is only
         * detached.
         */
        public void destroy() {
            stop();
            removeProcess(this);
        }

        /********* Process internals ********/

        private synchronized void start(String password, PSDeviceNetworkConfigService.WifiEncryptionType encryptionType) {

            // Any second start, including one after a final state, is ignored.
            if (state != State.Init) {
                logger.debug("Init.start invoked while state is {}. Ignoring.", state);
                return;
            }

            String destinationSSIDTmp = speakerSetupNetworkInfoService.getDestinationNetworkSSID();

            // Both preconditions are checked before anything is stored, so a refused start changes
            // no field.
            if (!softApStateService.isInSoftAp() || destinationSSIDTmp == null) {
                logger.debug(
                        "Init.start invoked, but device is not connected to SoftAP or destination network is not known. SoftAP? {}  destinationSSID:{}",
                        softApStateService.isInSoftAp(), destinationSSIDTmp);
                return;
            }

            logger.debug("Init.start Invoked");

            this.password = password;
            this.encryptionType = encryptionType;
            destinationSSID = destinationSSIDTmp;

            toConfiguringSpeakerState();
        }

        /**
         * Callback from the configuration request; it is accepted only in ConfiguringSpeaker, so a
         * reply that comes after a timeout or stop does nothing.
         */
        private synchronized void deviceConfigurationSuccess() {
            if (state != State.ConfiguringSpeaker) {
                logger.debug("ConfiguringSpeaker.deviceConfigurationSuccess invoked while "
                        + "state is {}. Ignoring.", state);
                return;
            }

            toWaitingForSpeakerDiscoveryState();
        }

        private void deviceConfigurationFail() {

            synchronized (this) {
                if (state != State.ConfiguringSpeaker) {
                    logger.debug("ConfiguringSpeaker.deviceConfigurationFail invoked"
                            + " while state is {}. Ignoring.", state);
                    return;
                }
                toRestoringBaseNetworkState(false);
            }

            // The restore check runs after the lock is released, so any notification it triggers
            // is sent outside the lock. If the real SSID already equals the destination, the
            // process ends now. Otherwise the soft AP listener or the 10 s timeout finishes it.
            doActionWhenBaseNetworkRestored();
        }

        private void toConfiguringSpeakerState() {
            exitPreviousState(state);

            // The timeout is armed before the request is sent.
            startTimeout();
            startSpeakerConfiguration();

            state = State.ConfiguringSpeaker;
            logger.debug("Going to {} state.", state);
        }

        private void startSpeakerConfiguration() {
            // The speaker is addressed at the gateway of the current connection, which start
            // required to be the soft AP.
            String deviceIP = networkStateService.getGatewayIp();
            PSDeviceNetworkConfigService deviceNetworkConfigService = new PSDeviceNetworkConfigService(
                    deviceIP);
            deviceNetworkConfigService.setNewNetworkConfigurationOnSpeaker(destinationSSID, password,
                    encryptionType, new PSDeviceNetworkConfigService.ConfigurationChangeCallback() {

                        @Override
                        public void onSuccess() {
                            deviceConfigurationSuccess();
                        }
                        @Override
                        public void onError() {
                            deviceConfigurationFail();
                        }
                    });
        }

        /**
         * Runs on every device-list change. It reaches Success only in WaitingForSpeakerDiscovery
         * when isSpeakerDiscovered holds; otherwise it returns and waits for the next change or
         * the timeout.
         */
        private void doActionWhenSpeakerIsDiscovered() {
            synchronized (this) {
                if (state != State.WaitingForSpeakerDiscovery) {
                    logger.debug("WaitingForSpeakerDiscovery."
                            + "doActionWhenSpeakerIsDiscovered invoked while state is {}. Ignoring.",
                            state);
                    return;
                }

                if (!isSpeakerDiscovered()) {
                    logger.debug("WaitingForSpeakerDiscovery."
                            + "doActionWhenSpeakerIsDiscovered invoked, but speaker is not discovered yet. "
                            + "Expected device: {} Current Network: {}", speakerSetupNetworkInfoService
                            .getSoftApNetworkSSID(), networkStateService.getRealNetworkSSID());
                    return;
                }

                logger.debug(
                        "WaitingForSpeakerDiscovery."
                        + "doActionWhenSpeakerIsDiscovered invoked. Speaker {} found :)",
                        speakerSetupNetworkInfoService.getSoftApNetworkSSID());

                // The speaker is looked up by the soft AP SSID used as its device name. If this
                // lookup returns null, the update check is skipped but Success is still reached.
                PureStreamDevice device = pureStreamDevicesCollection
                        .findPureStreamDeviceByName(speakerSetupNetworkInfoService.getSoftApNetworkSSID());
                if (device != null) {
                      speakerUpdateService.checkUpdateForDeviceAgain(device.getUdn());
                }

                // Leaving WaitingForSpeakerDiscovery through exitPreviousState unregisters the
                // device listener and cancels the overall timeout.
                toSuccessState();
            }

            notifySuccess();
        }

        private void toWaitingForSpeakerDiscoveryState() {
            exitPreviousState(state);

            // isSpeakerDiscovered requires the current SSID to equal the destination SSID, so this
            // network switch must start before discovery can succeed.
            speakerSetupNetworkInfoService.restoreBaseNetwork();
            logger.debug("Restoring to base network started and start waiting for speaker discovery.");

            pureStreamDevicesCollection.getListenersHelper()
                    .registerDeviceListEventListener(deviceListEventListener);

            state = State.WaitingForSpeakerDiscovery;
            logger.debug("Going to {} state.", state);
        }

        private void exitWaitingForSpeakerDiscoveryState() {
            pureStreamDevicesCollection.getListenersHelper()
                    .unregisterDeviceListEventListener(deviceListEventListener);

            stopTimeout();
        }

        /**
         * Example: with destination "Home", the current SSID "Home" and a device named like the
         * soft AP SSID in the collection, the result is true; while the device is still on the
         * soft AP, or with a null SSID, the result is false.
         */
        private boolean isSpeakerDiscovered() {
            String currentSSID = networkStateService.getNetworkSSID();
            if (currentSSID == null
                    || !currentSSID.equals(speakerSetupNetworkInfoService.getDestinationNetworkSSID())) {
                logger.debug(
                        "isSpeakerDiscovered(): currentNetwork: {} is not destination network yet ({}). Waiting.",
                        currentSSID, speakerSetupNetworkInfoService.getDestinationNetworkSSID());
                return false;
            }

            PureStreamDevice device = pureStreamDevicesCollection
                    .findPureStreamDeviceByName(speakerSetupNetworkInfoService.getSoftApNetworkSSID());
            return device != null;
        }

        private void doActionWhenBaseNetworkRestored() {
            logger.debug("restoringBaseNetwork.doActionWhenBaseNetworkRestored invoked. State is {}",
                    state);
            commonTransitionFromRestoringBaseNetwork(true);
        }

        private void timeoutOnRestoringBaseNetwork() {
            logger.debug("restoringBaseNetwork.timeoutOnRestoringBaseNetwork invoked. State is {}",
                    state);
            commonTransitionFromRestoringBaseNetwork(false);
        }

        /**
         * Shared exit from both Restoring states. With requireBaseNetworkRestored true (a soft AP
         * event, or the check right after entering), it waits until isRestoredToBaseNetwork holds.
         * With false (the 10 s timeout) it ends regardless. RestoringBaseNetworkOnFail leads to
         * Fail and RestoringBaseNetworkOnStop leads to Stopped.
         */
        private void commonTransitionFromRestoringBaseNetwork(boolean requireBaseNetworkRestored) {
            State fromState;

            synchronized (this) {
                // Captured inside the lock so the notification below, sent after the lock is
                // released, still knows the origin after state has become final.
                fromState = state;
                if (state != State.RestoringBaseNetworkOnFail && state != State.RestoringBaseNetworkOnStop) {
                    return;
                }

                logger.debug("restoringBaseNetwork.commonTransition invoked. State is {}", state);
                if (requireBaseNetworkRestored && !isRestoredToBaseNetwork()) {
                    logger.debug(
                            "restoringBaseNetwork.commonTransition: base network ({}) is not restored yet. Current Network: {}",
                            speakerSetupNetworkInfoService.getDestinationNetworkSSID(),
                            networkStateService.getRealNetworkSSID());
                    return;
                }
                if (requireBaseNetworkRestored) {
                    logger.debug(
                            "restoringBaseNetwork.commonTransition: Base network restored: {}",
                            networkStateService.getRealNetworkSSID());
                }

                if (fromState == State.RestoringBaseNetworkOnFail) {
                    toFailState();
                } else {
                    toStoppedState();
                }
            }

            if (fromState == State.RestoringBaseNetworkOnFail) {
                notifyFail();
            } else {
                notifyStopped();
            }
        }

        /**
         * Callers hold the lock. Coming from ConfiguringSpeaker, exitPreviousState cancels
         * nothing, so stopTimeout is also needed here to keep the overall timeout from firing
         * later. afterStop true leads to Stopped, false to Fail.
         */
        private void toRestoringBaseNetworkState(boolean afterStop) {
            exitPreviousState(state);

            stopTimeout();

            handler.postDelayed(restoreBaseNetworkTimeoutTask, RESTORE_BASE_NETWORK_TIMEOUT);

            speakerSetupNetworkInfoService.restoreBaseNetwork();
            logger.debug("Restoring to base network started.");

            // This listener normally finishes the state once the real SSID matches the
            // destination; the 10 s task is the fallback.
            softApStateService.registerEventsListener(softApEventListener);

            state = afterStop ? State.RestoringBaseNetworkOnStop : State.RestoringBaseNetworkOnFail;
            logger.debug("Going to {} state.", state);
        }

        private void exitRestoringBaseNetworkState() {
            logger.debug("Removing callbacks: restoreBaseNetworkTimeoutTask");
            handler.removeCallbacks(restoreBaseNetworkTimeoutTask);

            softApStateService.unregisterEventListener(softApEventListener);
        }

        /**
         * Despite its name, it checks the real network SSID against the destination SSID.
         */
        private boolean isRestoredToBaseNetwork() {
            return speakerSetupNetworkInfoService.getDestinationNetworkSSID().equals(
                    networkStateService.getRealNetworkSSID());
        }

        private void toFailState() {
            exitPreviousState(state);

            state = State.Fail;
            logger.debug("Going to {} state.", state);
        }

        private void toStoppedState() {
            exitPreviousState(state);

            state = State.Stopped;
            logger.debug("Going to {} state.", state);
        }

        private void toSuccessState() {
            exitPreviousState(state);

            state = State.Success;
            logger.debug("Going to {} state.", state);
        }

        /**
         * Fires after TIMEOUT unless Success or a stop cancelled it. From either running state it
         * restores the base network and ends as Fail.
         */
        private synchronized void doActionOnTimeout() {
            synchronized (this) {
                if (state != State.ConfiguringSpeaker && state != State.WaitingForSpeakerDiscovery) {
                    logger.debug("doActionOnTimeout invoked while state is {}. Ignoring.", state);
                    return;
                }

                logger.debug("doActionOnTimeout invoked. State is {}", state);
                toRestoringBaseNetworkState(false);
            }

            doActionWhenBaseNetworkRestored();
        }

        /**
         * Only a running attempt can be stopped; it ends as Stopped once the base network is back
         * or after 10 s. In any other state the call is ignored.
         */
        private void stop() {
            synchronized (this) {
                if (state != State.ConfiguringSpeaker && state != State.WaitingForSpeakerDiscovery) {
                    logger.debug("stop invoked while state is {}. Ignoring.", state);
                    return;
                }

                logger.debug("stop invoked. State is {}", state);
                toRestoringBaseNetworkState(true);
            }

            doActionWhenBaseNetworkRestored();
        }

        /**
         * Undoes what entering a state registered. WaitingForSpeakerDiscovery drops the device
         * listener and the overall timeout, and the Restoring states drop the 10 s task and the
         * soft AP listener. Init, ConfiguringSpeaker and the final states have nothing to undo.
         */
        private void exitPreviousState(State previousState) {
            switch (previousState) {
                case WaitingForSpeakerDiscovery:
                    exitWaitingForSpeakerDiscoveryState();
                    break;

                case RestoringBaseNetworkOnStop:
                case RestoringBaseNetworkOnFail:
                    exitRestoringBaseNetworkState();
                    break;
            }
        }

        private void startTimeout() {
            handler.postDelayed(timeoutTask, TIMEOUT);
        }

        /**
         * Removing a runnable that is not queued has no effect, so this can be called from any
         * state.
         */
        private void stopTimeout() {
            handler.removeCallbacks(timeoutTask);
        }

        /**
         * Replaces any earlier listener. With notifyIfFinalState true and the process already in
         * Success, Fail or Stopped, the new listener hears the result at once; otherwise it hears
         * only later transitions.
         */
        public void setListener(ResultListener resultListener, boolean notifyIfFinalState) {
            this.resultListener = resultListener;

            if (notifyIfFinalState) {
                switch (state) {
                    case Success:
                        notifySuccess();
                        break;

                    case Fail:
                        notifyFail();
                        break;

                    case Stopped:
                        notifyStopped();
                }
            }
        }

        public void removeListener() {
            resultListener = null;
        }

        /**
         * The field is copied to a local first, so a removeListener between the null check and the
         * call cannot lead to a call on null.
         */
        private void notifySuccess() {
            logger.debug("notifySuccess");
            ResultListener tmpListener = resultListener;
            if (tmpListener != null) {
                tmpListener.onSuccess();
            }
        }

        private void notifyStopped() {
            logger.debug("notifyStopped");
            ResultListener tmpListener = resultListener;
            if (tmpListener != null) {
                tmpListener.onStopped();
            }
        }

        private void notifyFail() {
            logger.debug("notifyFail({})");
            ResultListener tmpListener = resultListener;
            if (tmpListener != null) {
                tmpListener.onFail();
            }
        }
    }

}
