/*
 * Runs a singleton state machine that searches scanned Wi-Fi networks for a device in soft AP
 * mode. It takes networks from a queue, connects to each open one, and waits for
 * SoftApStateService to report whether that network is a soft AP. If the queue is empty it waits
 * for scan results under a timeout, and a found soft AP moves on to loading device info. Running
 * out of networks, or calling stop(), restores the base network; the session then ends once that
 * network is current again or a timeout fires. Each transition calls exitPreviousState to cancel
 * the timeout posted for the old state, and state is read and changed under the object's monitor
 * while listener callbacks run after the lock is released.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.net.wifi.ScanResult;
import android.os.Handler;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.util.WifiScanResultsUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class SoftAPSearchingService implements SoftApStateService.SoftApEventListener {
    private static final Logger logger = LoggerFactory.getLogger(SoftAPSearchingService.class);
   
    /**
     * Extra connection attempts allowed for one network when its verification times out. With 2, a
     * network gets the first attempt plus two reconnections, so it faces three CONNECTION_TIMEOUT
     * periods (up to 30000 ms) before it is marked verified.
     */
    private static final int RECONNECTION_COUNT = 2;
    /**
     * Milliseconds allowed for one verification attempt, also used as the limit for restoring the
     * base network.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Wait in WAITING_FOR_NETWORKS once at least one network has been verified;
     * SCANNING_LONG_TIMEOUT applies while none has been.
     */
    private static final int SCANNING_SHORT_TIMEOUT = 5000;
    private static final int SCANNING_LONG_TIMEOUT = 10000;
    
    /**
     * Receives progress after each step; a session ends with onSoftAPNotFound, onSoftAPFound or
     * onStopped, after which the listener reference is dropped.
     */
    public static interface SoftAPSearchingListener {
        public void onSoftAPNotFound();
        public void onSoftAPFound(String verifiedNetwork, FoundDeviceInfo foundDeviceInfo);
        /**
         * completed is the number of verified networks, and all adds the networks still queued for
         * verification.
         */
        public void onProgress(int completed, int all);
        public void onStopped();
    }

    /**
     * The two RESTORING states behave the same and differ only in which final callback follows
     * restoration: not found or stopped.
     */
    private enum SearchingState {
        STOPPED,
        WAITING_FOR_NETWORKS,
        VERIFYING_NETWORK,
        LOADING_FOUND_DEVICE_INFO,
        RESTORING_BASE_NETWORK_AFTER_NOT_FOUND,
        RESTORING_BASE_NETWORK_AFTER_STOP
    }

    @Bean
    protected WifiScanningProcess wifiScanningProcess;
    
    @Bean
    protected NetworkStateService networkStateService;
    @Bean
    protected SpeakerSetupNetworkInfoService speakerSetupNetworkInfoService;
    @Bean
    protected SoftApStateService softApStateService;
    @Bean
    protected PSDeviceNetworkConnectionService deviceNetworkConnectionService;
    @Bean
    protected FoundDeviceInfoLoader foundDeviceInfoLoader;
    
    /**
     * Created with no Looper argument, so the timeout Runnables run on the looper of the thread
     * that constructed the singleton.
     */
    private Handler handler = new Handler();
    private SearchingState searchingState = SearchingState.STOPPED;
    private SoftAPSearchingQueue queue = new SoftAPSearchingQueue();
    
    /**
     * Reconnections made for the network now being verified; reset to 0 each time a connection to
     * a new network starts.
     */
    private int reconnectionCounter = 0;

    /**
     * Set when a session starts and cleared by searchingPostFinalization after the final callback;
     * every notify method checks for null.
     */
    private SoftAPSearchingListener softAPSearchingListener;
    
    /**
     * The timeout Runnables are fields so the same instances can be passed to removeCallbacks when
     * their state is left.
     */
    private Runnable waitingForNetworksTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeOutOnWaitingForNetworks();
        }
    };
    
    private Runnable networkVerificationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeOutOnVerifyingNetwork();
        }
    };
    
    private Runnable restoreBaseNetworkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutOnRestoringBaseNetwork();
        }
    };
    
    /**
     * forceStopWhenRestoringBaseNetwork acts only in a RESTORING state, where it moves to STOPPED
     * and sends the old listener its final callback. Without it, startSearching would ignore this
     * call because the state is not STOPPED.
     */
    public void start(SoftAPSearchingListener softAPSearchingListener) {
        // If a previous session is still restoring the base network,
        // finish it before starting a new searching session.
        forceStopWhenRestoringBaseNetwork();
        startSearching(softAPSearchingListener);        
    }

    /**
     * Returns true only if already STOPPED. Otherwise restoration starts and onStopped follows,
     * possibly before this returns if the base network is already current.
     */
    public boolean stop() {
        return stopSearching();
    }
    
    private void startSearching(SoftAPSearchingListener softAPSearchingListener) {
        synchronized (this) {
            if (searchingState != SearchingState.STOPPED) {
                logger.warn("stopped.startSearching invoked while state is not STOPPED");
                return;
            }
            logger.debug("stopped.startSearching called");
            // The order matters: set the listener, seed the queue and start scanning, then try the
            // first network; progress is reported outside the lock so listener code does not hold
            // the monitor.
            searchingPreInitialization(softAPSearchingListener);
            searchingInitialization();
            startVerifyingNextNetwork();
        }
        notifyProgress();
    }

    private void searchingPreInitialization(SoftAPSearchingListener softAPSearchingListener) {
        networkStateService.describeNetworks();
        this.softAPSearchingListener = softAPSearchingListener;
    }
    
    private void searchingInitialization() {
        // The queue is seeded with the destination network SSID; networks then arrive through
        // scanResultsListener.
        queue.init(speakerSetupNetworkInfoService.getDestinationNetworkSSID());
        wifiScanningProcess.start(scanResultsListener);
        // Network info updates stay off for the whole session and are switched back on in
        // searchingFinalization.
        speakerSetupNetworkInfoService.enableNetworkInfoUpdate(false);
        
        // Registration makes onSoftApChanged deliver verification results; searchingFinalization
        // unregisters it.
        softApStateService.registerEventsListener(this);
    }

    private void toStoppedState() {
        // Finalization runs before the state becomes STOPPED because exitPreviousState reads the
        // current state to know which timeout to cancel.
        searchingFinalization();
        
        searchingState = SearchingState.STOPPED;
        logger.debug("Going to STOPPED state.");
    }

    private void searchingFinalization() {
        // Exit the current state before the queue and scanning are torn down.
        exitPreviousState(searchingState);
        
        queue.clear();
        wifiScanningProcess.stop();
        speakerSetupNetworkInfoService.enableNetworkInfoUpdate(true);
        
        softApStateService.unregisterEventListener(this);
    }
    
    private void searchingPostFinalization() {
        softAPSearchingListener = null;
    }
    
    /**
     * Verifies next network, if current search state is WAITING_FOR_NETWORKS.
     * Otherwise, method does nothing.
     */
    private void verifyNextNetworkWhenWaitingForNetworks() {
        synchronized(this) {
            if (searchingState != SearchingState.WAITING_FOR_NETWORKS) {
                return;
            }
            logger.debug("waitingForNetworks.verifyNextNetwork invoked.");
            // If the new scan results added nothing, this lands back in WAITING_FOR_NETWORKS
            // without restarting its timeout.
            startVerifyingNextNetwork();
        }
        notifyProgress();
    }
    
    private void timeOutOnWaitingForNetworks() {
        synchronized(this) {
            if (searchingState != SearchingState.WAITING_FOR_NETWORKS) {
                logger.debug("waitingForNetworks.timeOutOnWaitingForNetworks invoked while state is {}. "
                        + "Ignoring.", searchingState);
                return;
            }
            logger.debug("waitingForNetworks.timeOutOnWaitingForNetworks invoked.");
            
            // The queue stayed empty for the whole wait, so the base network is restored and the
            // session will end as not found.
            toRestoringBaseNetworkState(true);
        }
        // Runs outside the lock: it finishes at once if the base network is already current,
        // otherwise onSoftApChanged or the restore timeout finishes it.
        doActionWhenBaseNetworkRestored();
    }
    
    private void toWaitingForNetworksState() {
        // Re-entering keeps the timeout already running, so repeated empty scans cannot extend the
        // wait.
        if (searchingState != SearchingState.WAITING_FOR_NETWORKS) {
            exitPreviousState(searchingState);
            int scanningTimeout = SCANNING_LONG_TIMEOUT;
            // For example, after two verified networks the wait is 5000 ms, while a session that
            // has verified none waits 10000 ms.
            if (queue.countVerifiedNetworks() > 0) {
                // If at least one network was already verified use the shorter timeout
                scanningTimeout = SCANNING_SHORT_TIMEOUT;
            }
            handler.postDelayed(waitingForNetworksTimeoutTask, scanningTimeout);
            logger.debug("Going to WAITING_FOR_NETWORKS state. Started timeout: {}", scanningTimeout);
            searchingState = SearchingState.WAITING_FOR_NETWORKS;
        } else {
            logger.debug("Going back to WAITING_FOR_NETWORKS.");
        }
    }
    
    private void exitWaitingForNetworkState() {
        logger.debug("Removing callbacks: waitingForNetworksTimeoutTask");
        handler.removeCallbacks(waitingForNetworksTimeoutTask);
    }
    
    private void timeOutOnVerifyingNetwork() {
        synchronized(this) {
            if (searchingState != SearchingState.VERIFYING_NETWORK) {
                logger.debug("verifyingNetwork.timeOutOnVerifyingNetwork invoked while state is {}."
                        + " Ignoring.", searchingState);
                return;
            }
            logger.debug("verifyingNetwork.timeOutOnVerifyingNetwork invoked.");
            // On a reconnect the state re-enters VERIFYING_NETWORK; exitPreviousState removes the
            // old timeout, so only a fresh one stays pending.
            boolean reconnecting = startReconnectingIfPossible();
            if (reconnecting) {
                toVerifyingNetworkState();
            } else {
                // The overload without an SSID closes the current network after its attempts run
                // out or reconnecting fails.
                queue.networkVerified();
                startVerifyingNextNetwork();                
            }
        }
        notifyProgress();
    }
    
    private void verifiedNoSoftAP(String verifiedNetworkSSID) {
        synchronized(this) {
            if (searchingState != SearchingState.VERIFYING_NETWORK) {
                logger.debug("verifyingNetwork.verifiedNoSoftAP invoked while state is {}. Ignoring.", searchingState);
                return;
            }
            logger.debug("verifyingNetwork.verifiedNoSoftAP invoked.");
            
            // Returns false when the report is for another SSID than the one being verified; state
            // and timeout are then left unchanged.
            if (!queue.networkVerified(verifiedNetworkSSID)) {
                // Asynchronously verified network different than currently verified network
                return;
            }
            
            startVerifyingNextNetwork();
        }
        notifyProgress();
    }
    
    private void verifiedSoftAP(String verifiedNetworkSSID) {
        synchronized(this) {
            if (searchingState != SearchingState.VERIFYING_NETWORK) {
                logger.debug("verifyingNetwork.verifiedSoftAP invoked while state is {}. Ignoring.", searchingState);
                return;
            }
            logger.debug("verifyingNetwork.verifiedSoftAP invoked.");
            
            if (!queue.networkVerified(verifiedNetworkSSID)) {
                // Asynchronously verified network different than currently verified network
                return;
            }
            
            // A soft AP was confirmed, so device details are loaded before the listener is told.
            toLoadingFoundDeviceInfoState(verifiedNetworkSSID);
        }
        notifyProgress();
    }
    
    /**
     * Performs special actions if currently verified network disappear from
     * the queue while network verification process.
     */
    private void doActionIfCurrentlyVerifiedNetworkDisappeared() {
        synchronized(this) {
            if (searchingState != SearchingState.VERIFYING_NETWORK) {
                return;
            }
            if (queue.isCurrentlyVerifiedNetworkInQueue()) {
                // Currently verified network is still in queue.
                return;
            }
            logger.debug("verifyingNetwork.doActionIfCurrentlyVerifiedNetworkDisappeared: Verified network ({})"
                    + " disappeared while veiryfying process.", queue.getCurrentlyVerifiedNetwork());
            // The network left the scan results, so it is dropped without a reconnection attempt
            // and the next one is tried.
            queue.cancelNetworkVerification();
            startVerifyingNextNetwork();
        }
        notifyProgress();
    }
    
    private void toVerifyingNetworkState() {
        // Works both from another state and when re-entered from VERIFYING_NETWORK on a reconnect,
        // because the old timeout is removed before the new one is posted.
        exitPreviousState(searchingState);
        handler.postDelayed(networkVerificationTimeoutTask, CONNECTION_TIMEOUT);
        searchingState = SearchingState.VERIFYING_NETWORK;
        logger.debug("Going to VERIFYING_NETWORK state with network: {}   reconnectionCounter: {}.",
                WifiScanResultsUtil.networkToString(queue.getCurrentlyVerifiedNetwork()), reconnectionCounter);
    }
    
    private void exitVerifyingNetworkState() {
        logger.debug("Removing callbacks: networkVerificationTimeoutTask");
        handler.removeCallbacks(networkVerificationTimeoutTask);
    }
    
    private boolean startReconnectingIfPossible() {
        logger.debug("startReconnectingIfPossible() reconnectionCounter: {} ", reconnectionCounter);
        
        // A network that has left the scan results is never reconnected, whatever the counter
        // says.
        if (!queue.isCurrentlyVerifiedNetworkInQueue()) {
            logger.debug("Currently verified network is not in queue any more. Cannot reconnect");
            return false;
        }
        
        if (reconnectionCounter >= RECONNECTION_COUNT) {
            logger.debug("Cannot reconnect. Max. number of reconnections was already processed. ({}/{})", reconnectionCounter, RECONNECTION_COUNT);    
            return false;
        }
        
        ScanResult currentlyVerifiedNetwork = queue.getCurrentlyVerifiedNetwork();
        boolean connecting = deviceNetworkConnectionService.connectToOpenNetwork(currentlyVerifiedNetwork.SSID);
        
        if (!connecting) {
            logger.debug("ConnectToOpenNetwork failed. Network: {}", currentlyVerifiedNetwork.SSID);
            return false;
        } else {
            // The counter grows only when the connection really starts; a refused attempt ends the
            // reconnections for this network.
            reconnectionCounter++;
            logger.debug("Reconnecting to network {} started.", currentlyVerifiedNetwork.SSID);
        }
        return true;
    }
    
    private void doActionWhenBaseNetworkRestored() {
        logger.debug("restoringBaseNetwork.doActionWhenBaseNetworkRestored invoked. State is {}", searchingState);
        // true means the transition happens only when the destination SSID is the current one.
        commonTransitionFromRestoringBaseNetwork(true);
    }

    /**
     * If state is RESTORING_BASE_NETWORK, does the same transition as when
     * base network is restored, without checking the current network. This
     * scenario may occur when user wants to start another searching session
     * before previously started is finished.
     */
    private void forceStopWhenRestoringBaseNetwork() {
        logger.debug("restoringBaseNetwork.forceStopWhenRestoringBaseNetwork invoked. State is {}", searchingState);
        commonTransitionFromRestoringBaseNetwork(false);
    }
    
    private void timeoutOnRestoringBaseNetwork() {
        logger.debug("restoringBaseNetwork.timeoutOnRestoringBaseNetwork invoked. State is {}", searchingState);
        commonTransitionFromRestoringBaseNetwork(false);
    }
    
    /**
     * Reads the state under the lock to choose the final callback:
     * RESTORING_BASE_NETWORK_AFTER_NOT_FOUND gives onSoftAPNotFound, and
     * RESTORING_BASE_NETWORK_AFTER_STOP gives onStopped. Calls in any other state return quietly,
     * and the callback and listener clearing run after the lock is released.
     */
    private void commonTransitionFromRestoringBaseNetwork(boolean requireBaseNetworkRestored) {
        SearchingState fromSearchingState;
        synchronized(this) {
            fromSearchingState = searchingState;
            boolean wrongState =  searchingState != SearchingState.RESTORING_BASE_NETWORK_AFTER_NOT_FOUND
                    && searchingState != SearchingState.RESTORING_BASE_NETWORK_AFTER_STOP; 
            if (wrongState) {
                return;
            }
            logger.debug("restoringBaseNetwork.commonTransition invoked. State is {}", searchingState);
            if (requireBaseNetworkRestored) {
                if (!isRestoredToBaseNetwork()) {
                    logger.debug("restoringBaseNetwork.commonTransition: base network ({}) is not restored yet."
                            + " Current Network: {}", speakerSetupNetworkInfoService.getDestinationNetworkSSID(),
                            networkStateService.getRealNetworkSSID());
                    return;
                }
                logger.debug("restoringBaseNetwork.commonTransition: Base network restored: {}", networkStateService.getRealNetworkSSID());
            }
            toStoppedState();
        }
        if (fromSearchingState == SearchingState.RESTORING_BASE_NETWORK_AFTER_NOT_FOUND) {
            notifyNetworkNotFound();
        } else {
            notifyStopped();
        }
        searchingPostFinalization();
    }
    
    private void toRestoringBaseNetworkState(boolean afterNotFound) {
        exitPreviousState(searchingState);
        // The timeout is posted before the restore request, so a restoration that never completes
        // still ends the session after CONNECTION_TIMEOUT.
        handler.postDelayed(restoreBaseNetworkTimeoutTask, CONNECTION_TIMEOUT);
        speakerSetupNetworkInfoService.restoreBaseNetwork();
        logger.debug("Restoring to base network started.");
        searchingState = afterNotFound ? SearchingState.RESTORING_BASE_NETWORK_AFTER_NOT_FOUND :
                                         SearchingState.RESTORING_BASE_NETWORK_AFTER_STOP;
        logger.debug("Going to {} state.", searchingState);
    }
    
    private void exitRestoringBaseNetworkState() {
        logger.debug("Removing callbacks: networkVerificationTimeoutTask");
        handler.removeCallbacks(restoreBaseNetworkTimeoutTask);
    }    

    /**
     * Checks if soft ap searching service restored to base network successfully
     * @return {@code true} if restored to base network, otherwise {@code false}
     */
    private boolean isRestoredToBaseNetwork() {
        // Calls equals on the destination SSID, so getDestinationNetworkSSID must not return null
        // here.
        return speakerSetupNetworkInfoService.getDestinationNetworkSSID()
                .equals(networkStateService.getRealNetworkSSID());
    }
    
    /**
     * Loader callback; ignored if the session left LOADING_FOUND_DEVICE_INFO meanwhile, for
     * example because stop() was called.
     */
    private void foundDeviceInfoLoaded(String ssid, FoundDeviceInfo foundDeviceInfo) {
        synchronized(this) {
            if (searchingState != SearchingState.LOADING_FOUND_DEVICE_INFO) {
                logger.debug("loadingFoundDeviceInfo.foundDeviceInfoLoaded invoked, but state is {}. Ignoring",
                        searchingState);
                return;
            }
            logger.debug("loadingFoundDeviceInfo.foundDeviceInfoLoaded invoked.");
            toStoppedState();
        }
        notifyNetworkFound(ssid, foundDeviceInfo);
        searchingPostFinalization();
    }
    
    private void toLoadingFoundDeviceInfoState(final String ssid) {
        exitPreviousState(searchingState);
        // The anonymous listener captures ssid so the found callback reports the network that was
        // verified.
        foundDeviceInfoLoader.startLoading(new FoundDeviceInfoLoader.FoundDeviceInfoLoadedListener() {
            @Override
            public void onAdditionalInfoLoaded(FoundDeviceInfo spekerInfo) {
                foundDeviceInfoLoaded(ssid, spekerInfo);
            }
        });
        logger.debug("Going to LOADING_FOUND_DEVICE_INFO state. Loading data of device {} started.", ssid);
        searchingState = SearchingState.LOADING_FOUND_DEVICE_INFO;
    }
    
    private void exitLoadingFoundDeviceInfoState() {
        // Nothing to exit in this state, but must be exist as symmetric with others states
    }
    
    private boolean stopSearching() {
        synchronized(this) {
            logger.debug("stopSearching invoked while state is {}. Ignoring.", searchingState);
            if (searchingState == SearchingState.STOPPED) {
                return true;
            }
            // false selects RESTORING_BASE_NETWORK_AFTER_STOP, so this session ends with
            // onStopped.
            toRestoringBaseNetworkState(false);            
        }
        doActionWhenBaseNetworkRestored();
        return false;
    }

    /**
     * The queue must be updated first, because both following checks read it: one may start
     * verification while waiting, the other drops a verified network that vanished.
     */
    WifiScanningProcess.ScanResultsListener scanResultsListener =
            new WifiScanningProcess.ScanResultsListener() {
        @Override
        public void onNewScanResults(List<ScanResult> networks) {
            queue.updateWithScanResults(networks);
            verifyNextNetworkWhenWaitingForNetworks();
            doActionIfCurrentlyVerifiedNetworkDisappeared();
        }
    };
    
    private void startVerifyingNextNetwork() {
        ScanResult networkConnectingTo = startConnectingToNextNetwork();
        if (networkConnectingTo != null) {
            toVerifyingNetworkState();
        } else {
            toWaitingForNetworksState();
        }
    }
    
    /**
     * Loops past networks whose connection cannot start, marking each as verified so it counts as
     * completed. Returns null once the queue has nothing left to try.
     */
    private ScanResult startConnectingToNextNetwork() {
        while (true) {
            ScanResult network = queue.startVerifyingNextNetwork();
            if (network == null) {
                logger.debug("No more networks in queue");
                return null;
            }
            
            boolean connecting = deviceNetworkConnectionService.connectToOpenNetwork(network.SSID);
            if (connecting) {
                reconnectionCounter = 0;
                logger.debug("Connecting to network {} started.", network.SSID);
                return network;
            } else {
                logger.debug("ConnectToOpenNetwork failed. Network: {}", network.SSID);
                queue.networkVerified(network.SSID);
            }
        }
    }
    
    /**
     * WAITING, VERIFYING and both RESTORING states cancel their pending timeout;
     * LOADING_FOUND_DEVICE_INFO and STOPPED have none.
     */
    private void exitPreviousState(SearchingState previousState) {
        switch (previousState) {
        case WAITING_FOR_NETWORKS:
            exitWaitingForNetworkState();
            break;
        case VERIFYING_NETWORK:
            exitVerifyingNetworkState();
            break;
        case LOADING_FOUND_DEVICE_INFO:
            exitLoadingFoundDeviceInfoState();
            break;
        case RESTORING_BASE_NETWORK_AFTER_STOP:
        case RESTORING_BASE_NETWORK_AFTER_NOT_FOUND:
            exitRestoringBaseNetworkState();
            break;
        case STOPPED:
            break;
        }
    }

   @Override
   public void onSoftApChanged(SoftApStateService.SoftApState softApState) {
       String networkSSIDForSoftAPState = softApStateService.getNetworkSSIDForState();
       logger.debug("onSoftApChanged soft ap state: {} on network: {}", softApState.name(), networkSSIDForSoftAPState);
       // Soft AP events also act as the base-network signal: if the current SSID matches the
       // destination, a pending restoration finishes. The verification calls below ignore the
       // event unless the state is VERIFYING_NETWORK.
       if (isRestoredToBaseNetwork()) {
           doActionWhenBaseNetworkRestored();
       }
       if (softApState == SoftApStateService.SoftApState.SOFT_AP) {
           verifiedSoftAP(networkSSIDForSoftAPState);
       } else if (softApState == SoftApStateService.SoftApState.NO_SOFT_AP) {
           verifiedNoSoftAP(networkSSIDForSoftAPState);
       }
   }
   
   private void notifyProgress() {
       // For example, 3 verified and 2 still queued gives onProgress(3, 5).
       int completed = queue.countVerifiedNetworks();
       int toPorcess = queue.countNetworksToVerification();
       int all = completed + toPorcess;
       logger.debug("notifyProgress {}/{}", completed, all);
       if (softAPSearchingListener != null) {
           softAPSearchingListener.onProgress(completed, all);
       }
   }
   
   private void notifyNetworkNotFound() {
       logger.debug("notifyNetworkNotFound");
       if (softAPSearchingListener != null) {
           softAPSearchingListener.onSoftAPNotFound();
       }
   }
   
   private void notifyStopped() {
       logger.debug("notifyStopped");
       if (softAPSearchingListener != null) {
           softAPSearchingListener.onStopped();
       }
   }
   
   private void notifyNetworkFound(String foundNetworkSsid, FoundDeviceInfo foundDeviceInfo) {
       logger.debug("notifyNetworkFound({}) foundDeviceInfo={}", foundNetworkSsid, foundDeviceInfo.toString());
       if (softAPSearchingListener != null) {
           softAPSearchingListener.onSoftAPFound(foundNetworkSsid, foundDeviceInfo);
       }
   }
}
