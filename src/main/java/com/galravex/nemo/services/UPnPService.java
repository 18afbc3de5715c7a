/*
 * Keeps a UPnP core running only while the network reports the stream service as available and at
 * least one client has registered. It does this by driving a four-state machine: Off,
 * Initializing, On and Terminating. Client registration, network-change callbacks and each state
 * change all call doTransitionIfNeeded, which compares the wanted state with the current one and
 * picks the initialize or terminate exit. The Initializing step acquires the Wi-Fi and multicast
 * locks, starts a UPnPCore bound to the active interface and sends search packets. The Terminating
 * step stops the core and releases both locks. Device events from the core and state changes are
 * passed on to registered listeners, each from a snapshot copy.
 */
package com.galravex.nemo.services;

import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.NemoMediaStore;
import com.galravex.nemo.services.statemachine.Exit;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.SimpleTransitionStateProcess;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStateDef;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.galravex.nemo.services.util.NetworkUtil;
import com.calnevia.mansion.upnp.xml.UPnPPureDeviceDescriptionHandlerFactory;
import com.calnevia.upnp.UPnPCore;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPDeviceListener;
import com.calnevia.upnp.UPnPException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service which is responsible for working with UPnP functionality. It can be in one of four states:<br><br>
 * <ul>
 * <li> Off - no activity on network
 * <li> Initializing - transition state to start all activities
 * <li> Terminating - transition state to stop all activities
 * <li> On - state indicating that UPnP tools works
 * </ul>
 */
@EBean(scope = Scope.Singleton)
public class UPnPService implements UPnPDeviceListener,
		NetworkStateService.NetworkEventListener, OperationListener<UPnPService.State> {

	/**
	 * Exit names passed to chooseExit; they must match the names given to the Off and On
	 * stable-state definitions in initStateMachine.
	 */
	private static final String INITIALIZE_EXIT = "initialize";
	private static final String TERMINATE_EXIT = "terminate";
	private final static Logger logger = LoggerFactory.getLogger(UPnPService.class);
	   
	/**
	 * False when Build.PRODUCT equals either listed value. In that case initialize only resets
	 * needRestart and logs, and terminate skips stopping the core, so the machine still cycles
	 * through its states without any network activity.
	 */
	private static final boolean ACTIVATE_UPNP = !("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT));
	/**
	 * Milliseconds after a failed initialize during which checkShouldBeOn returns false. The retry
	 * timer fires 500 ms after this window ends, so its check is no longer blocked.
	 */
	private static final long DELAY_AFTER_ERROR = 5000;
		
	/**
	 * Supplies the IP passed to sendMSearchPackets; afterInject assigns the known-devices session
	 * service to it.
	 */
	public interface KnownDevicesProvider {
		String getKnownDeviceIp();
	}
	
	/**
	 * NotNeeded means UPnP stopped while the stream service was still available and no restart was
	 * pending; NoNetwork covers every other case. terminate passes true to UPnPCore.stop only for
	 * NotNeeded.
	 */
	public enum ReasonOfTermination {
		NotNeeded, NoNetwork
	}

	public enum State {
		Off, Initializing, On, Terminating
	}
	
	@Bean UPnPKnownDevicesSessionMasterService uPnPKnownDevicesSessionMasterService;
	@SystemService WifiManager wifiManager;
	@Bean NetworkService networkService;
	@Bean NemoMediaStore nemoMediaStore;
	@Bean NetworkStateService networkStateService;
	
	/**
	 * Assigned only after a core has started successfully, and cleared in terminate; null means no
	 * core is running, which startSearchingDevices checks.
	 */
	UPnPCore uPnPCore;
     
	/**
	 * Set by onNetworkChanged to force a pass from On to Terminating even while UPnP is still
	 * wanted; cleared at the start of initialize.
	 */
	boolean needRestart = false;
	/**
	 * Time of the last failed initialize. The value 0 makes the elapsed time far larger than 5000
	 * ms, so the error window never blocks before the first failure.
	 */
	long lastInitErrorTime = 0;
	long lastTransitionToOnTime = 0;
	/**
	 * Daemon timer, used only to schedule the retry check after a failed initialization.
	 */
	Timer timer = new Timer(true);
	
	private WifiManager.WifiLock wifiLock;
	private WifiManager.MulticastLock multicastLock;
	private KnownDevicesProvider knownDevicesProvider;
	private ReasonOfTermination reasonOfTermination = null;
	
	/**
	 * UPnP is wanted while this set is non-empty; any object can act as a client, and add and
	 * remove are guarded by the set's own monitor.
	 */
	final Set<Object> clientsRequiringActiveUPnP = new HashSet<Object>();
	
	final Set<UPnPDeviceListener> upnpDeviceListeners = new HashSet<UPnPDeviceListener>();
	final Set<OperationListener<State>> stateChangeListeners = new HashSet<OperationListener<State>>();
	
	/**
	 * Built during field initialization, so it exists before afterInject runs; the machine starts
	 * in Off.
	 */
	final StateMachine<State> stateMachine = initStateMachine();
	
	/**
	 * Points the known-device provider at the session service, creates both locks, and only then
	 * registers for network events, so network callbacks find the locks already in place.
	 */
	@AfterInject
	void afterInject(){
		knownDevicesProvider = uPnPKnownDevicesSessionMasterService;
		
		int mustBeHeldIfScreenIsOn;
		// Uses the high-performance Wi-Fi mode from API level HONEYCOMB_MR1 on, and full mode on
		// older devices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			mustBeHeldIfScreenIsOn = WifiManager.WIFI_MODE_FULL;
		} else {
			mustBeHeldIfScreenIsOn = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
		}
		wifiLock = wifiManager.createWifiLock(mustBeHeldIfScreenIsOn, "Mansion Wifi lock");
	    // Non-reference-counted locks are freed by a single release however many times they were
	    // acquired, so one terminate undoes repeated initializations.
	    wifiLock.setReferenceCounted(false);
	    
		multicastLock = wifiManager.createMulticastLock("Mansion Multicast lock");
		multicastLock.setReferenceCounted(false);
		
		networkStateService.registerEventsListener(this);
	}
	
	public State getState(){
		return stateMachine.getState();
	}
	
	public boolean isOn(){
		return (stateMachine.getState() == State.On);
	}
	
	public ReasonOfTermination getReasonOfTermination() {
		return reasonOfTermination;
	}
	
	public long getLastTransitionToOnTime() {
		return lastTransitionToOnTime;
	}
		
	/**
	 * Called after a core starts, and may be called again by clients to rescan; it does nothing
	 * while no core exists.
	 */
	public void startSearchingDevices(){
		// if there is no UPnP setup ready no need to search
		if(uPnPCore != null){
			logger.debug("startSearchingDevices");
			uPnPCore.sendMSearchPackets(knownDevicesProvider.getKnownDeviceIp());			
		}
	}
	
	/**
	 * Tells to stay UPnP on until unregisterClient is called.
	 */
	public void registerClientRequiringActiveUPnP(Object client){
		// A duplicate client is stored only once, but the state check runs either way.
		synchronized (clientsRequiringActiveUPnP) {
			clientsRequiringActiveUPnP.add(client);
		}
		doTransitionIfNeeded();
	}
	
	/**
	 * Unregister client and trigger state check
	 */
	public void unregisterClientRequiringActiveUPnP(Object client){
		synchronized (clientsRequiringActiveUPnP) {
			clientsRequiringActiveUPnP.remove(client);
		}
		doTransitionIfNeeded();
	}
	
	/**
	 * Add listener to devices which can be discovered in home network.
	 */
	public void addUPnPDeviceListener(UPnPDeviceListener listener){
		synchronized (upnpDeviceListeners) {
			upnpDeviceListeners.add(listener);
		}
	}
	
	/**
	 * Remove listener to devices which can be discovered in home network.
	 */
	public void removeUPnPDeviceListener(UPnPDeviceListener listener){
		synchronized (upnpDeviceListeners) {
			upnpDeviceListeners.remove(listener);
		}
	}
	
	/**
	 * Add listener to changes in UPnP
	 */
	public void addStateChangeListener( OperationListener<State> listener){
		synchronized (stateChangeListeners) {
			stateChangeListeners.add(listener);
		}
	}
	
	/**
	 * Remove listener to changes in UPnP
	 */
	public void removeStateChangeListener( OperationListener<State> listener){
		synchronized (stateChangeListeners) {
			stateChangeListeners.remove(listener);
		}
	}
	
	/**
	 * Initialize state machine
	 */
	private StateMachine<State> initStateMachine() {

		// Off and On are stable states, left only through the named exits. Initializing runs
		// initialize and lists an exit to On plus an error exit to Terminating; Terminating runs
		// terminate and lists only Off.
		StateMachineDefinition<State> stateMachineDefinition = new StateMachineDefinition<UPnPService.State>();
		// Off
		stateMachineDefinition.addStableStateDef(
				State.Off, 
				new Exit(INITIALIZE_EXIT, State.Initializing, this));
		// On
		stateMachineDefinition.addStableStateDef(
				State.On, 
				new Exit(TERMINATE_EXIT, State.Terminating, this));
		{
			// Initializing
			SimpleTransitionStateProcess tsp = new SimpleTransitionStateProcess() {
				@Override
				protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
					initialize();
				}
			};
			// Besides the exit to On, an exit named error leads to Terminating, which runs
			// terminate and releases whatever initialize managed to acquire.
			TransitionStateDef<State> tsd = new TransitionStateDef<UPnPService.State>(
					tsp,
					new Exit(State.On, this),
					new Exit("error", State.Terminating, this));
			stateMachineDefinition.addTransitionStateDef(
					State.Initializing,
					tsd);			
		}
		{
			// Terminating
			SimpleTransitionStateProcess tsp = new SimpleTransitionStateProcess() {
				@Override
				protected void process(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
					terminate();					
				}
			};
			TransitionStateDef<State> tsd = new TransitionStateDef<UPnPService.State>(
					tsp,
					new Exit(State.Off, this));
			stateMachineDefinition.addTransitionStateDef(
					State.Terminating,
					tsd);
		}
		
		StateMachine<State> result = new StateMachine<UPnPService.State>("uPnPService", stateMachineDefinition, State.Off);
		return result;
	}
		
	/**
	 * Receives transitions through the Exits created with this as their listener. Re-checking
	 * after notifying means that a change made during a transition is acted on once the machine
	 * settles, for example the last client leaving while Initializing.
	 */
	@Override
	public void onStateChanged(State from, State to) {
		if (to == State.On) {
			lastTransitionToOnTime = System.currentTimeMillis();
		}
		notifyStateChange(from, to);
		doTransitionIfNeeded();
	};
	
	/**
	 * Check if UPnP should be on
	 */
	boolean checkShouldBeOn(){
		// Example: initialize fails at t=1000 and a check runs at t=4000, so 3000 < 5000 makes
		// this true and the method returns false; the timer check at t=6500 gives 5500, so this is
		// false.
		boolean wasErrorShortTimeAgo = (System.currentTimeMillis() - lastInitErrorTime) < DELAY_AFTER_ERROR;
		
		logger.debug("checkShouldBeOn(): psAvailable:{} numberOfRequiringClients: {} wasErrorShortTimeAgo: {}", 
				networkStateService.isPureStreamAvailable(), clientsRequiringActiveUPnP.size(), wasErrorShortTimeAgo);
		
		return networkStateService.isPureStreamAvailable() && !clientsRequiringActiveUPnP.isEmpty() && !wasErrorShortTimeAgo;
	}
	
	/**
	 * Check why UPnP is stopping
	 */
	ReasonOfTermination evaluateReasonOfTermination(boolean networkStateChanged){
		// needRestart is passed in as networkStateChanged. With the stream available and no
		// restart pending, the result is NotNeeded; with a restart pending, the result is
		// NoNetwork even when the stream is available.
		return (networkStateService.isPureStreamAvailable() && !networkStateChanged)?(ReasonOfTermination.NotNeeded):(ReasonOfTermination.NoNetwork);
	}
	
	/**
	 * check state and call transitions if necessary
	 */
	void doTransitionIfNeeded() {
		// Holding the machine's lock makes reading the state and choosing the exit one step for
		// all callers of this method. Only Off and On are acted on; during Initializing or
		// Terminating nothing happens here, and onStateChanged repeats the check afterwards.
		synchronized (stateMachine) {
			boolean shouldBeOn = checkShouldBeOn();
			State currentState = stateMachine.getState();
			if (currentState == State.Off && shouldBeOn) {
				logger.debug("UPnP is off but it should be on -> initializing");
				stateMachine.chooseExit(INITIALIZE_EXIT, true);				
			} else if (currentState == State.On && (!shouldBeOn || needRestart)) {
				logger.debug("UPnP is on but it should be off ({}) or restart is requested ({})-> terminating", shouldBeOn, needRestart);
				// Recorded before the exit is chosen because terminate reads it to decide how to
				// stop the core.
				reasonOfTermination = evaluateReasonOfTermination(needRestart);	            
				stateMachine.chooseExit(TERMINATE_EXIT, true);
			} else {
				logger.debug("UPnP is {} and it should be on: {} -> nothing", currentState, shouldBeOn);
			}
		}
	}
	
	private void initialize(){
		try {
			// reset
			needRestart = false;
			
			logger.debug("Init UPnPService");
			if (ACTIVATE_UPNP) {
				/* Start WiFiLock and MulticastLock*/
				// aquire lock only if device is connected to wireless network
				if(networkStateService.isWifiConnected()){
					logger.debug("Acquiring WifiLock.");
					wifiLock.acquire();
					logger.debug("Is wifilock held? " + wifiLock.isHeld());
				}
				logger.debug("Acquiring Multicast lock.");
				multicastLock.acquire();
				logger.debug("Is multicast lock held? " + multicastLock.isHeld());

				// The media store is given the active interface's address before the core is built
				// from that same interface and address.
				NetworkInterface networkInterface = networkService.getNetworkInterface(networkStateService.getActiveNetwork());
				InetAddress activeInetAddress = NetworkUtil.getAddressForNetworkInterface(networkInterface);				
				nemoMediaStore.setInetAddress(activeInetAddress);

				try {
					// Built in a local variable and stored in uPnPCore only after start succeeds,
					// so a failed start leaves the field null and terminate has no core to stop.
					UPnPCore newUPnPCoreTmp = new UPnPCore(nemoMediaStore, null, networkInterface, activeInetAddress);
					newUPnPCoreTmp.setExtensionDescriptionHandlerFactory(new UPnPPureDeviceDescriptionHandlerFactory());
					newUPnPCoreTmp.addUPnPDeviceListener(this);
					newUPnPCoreTmp.start();
					logger.debug("uPnP started");
					this.uPnPCore = newUPnPCoreTmp;
					startSearchingDevices();
				} catch (UPnPException e) {
                    logger.error("Error while trying to start uPnP", e);				
					// Wrapped as a RuntimeException so that the outer catch records the error time
					// and schedules the retry.
					throw new RuntimeException("Cannot initialize UPnPService due to error while starting uPnPCore: " + e.getMessage());
				}				
				// Cleared only after a successful start; when UPnP is disabled on the listed
				// products, the previous reason is kept.
				reasonOfTermination = null;
			} else {
				logger.debug("Application is running on emulator. Mansion service (uPnP) is disabled.");
			}
		} catch (RuntimeException e) {
			// The error time opens the 5000 ms window in which checkShouldBeOn stays false, so
			// reaching Off does not start initialization again at once; the timer's check at 5500
			// ms falls outside the window.
			lastInitErrorTime = System.currentTimeMillis();
			// terminating state
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					doTransitionIfNeeded();
				}
			}, DELAY_AFTER_ERROR + 500);
			// Rethrown so that the transition process sees the failure.
			throw e;
		}
	}
	
	private void terminate(){ 
		logger.debug("Terminate UPnP service");
		// Read once so that the null check and the stop call use the same core.
		final UPnPCore upnpCoreToStop = this.uPnPCore;
		if (ACTIVATE_UPNP) {
			if (upnpCoreToStop != null) {
				/* Stop uPnP core */
				try {
					// The argument is true only when the reason is NotNeeded; both null and
					// NoNetwork give false.
					upnpCoreToStop.stop(reasonOfTermination != null &&
							reasonOfTermination == ReasonOfTermination.NotNeeded);
				} catch (Exception e) {
					// Stop failures are logged and not rethrown, so the locks are still released
					// and the field is still cleared.
					logger.warn("Error while stopping uPnPCore", e);
				}
				
				logger.debug("uPnP stopped");
			}
		}
		
		/* Release locks */
		logger.debug("Releasing wifi and Multicast lock.");
		multicastLock.release();
		wifiLock.release();
		/* clean references */
		this.uPnPCore = null;
		
		logger.debug("UPnP service terminated");
	}
	
	/*
	 * UPnPDeviceListener methods implementation
	 */
	
	@Override
	public void deviceFound(UPnPDevice uPnPDevice) {
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners while it is being notified.
		Set<UPnPDeviceListener> listeners;
		synchronized (upnpDeviceListeners) {
			listeners = new HashSet<UPnPDeviceListener>(upnpDeviceListeners);
		}
		for (UPnPDeviceListener listener : listeners) {
			listener.deviceFound(uPnPDevice);
		}
		
	}

	@Override
	public void deviceLost(UPnPDevice uPnPDevice) {
		Set<UPnPDeviceListener> listeners;
		synchronized (upnpDeviceListeners) {
			listeners = new HashSet<UPnPDeviceListener>(upnpDeviceListeners);
		}
		for (UPnPDeviceListener listener : listeners) {
			listener.deviceLost(uPnPDevice);
		}
	}
	
	/**
	 * Changes in the core's loading state are not passed on.
	 */
	@Override
	public void loadingDeviceStateChange(boolean isLoadingDevices) {
	}

	/*
	 * NetworkEventListener methods implementation
	 */
	
	@Override
	public void onNetworkChanged(NetworkInfo from, NetworkInfo to) {
		// request a restart; UPnP is terminated and started again
		// if the stream service is available in the network
		logger.debug("onNetworkChanged() -> terminate");
		// When On, this forces a terminate. Because only initialize clears the flag, the Off state
		// that follows is checked again and restarts UPnP if checkShouldBeOn allows it.
		needRestart = true;
		doTransitionIfNeeded();
	}
	
	private void notifyStateChange(State from, State to){
		Set<OperationListener<State>> listeners;
		synchronized (stateChangeListeners) {
			listeners = new HashSet<OperationListener<State>>(stateChangeListeners);
		}
		// Each listener's exception is caught and logged, so one failing listener neither stops
		// the others from being notified nor escapes onStateChanged.
		for (OperationListener<State> listener : listeners) {
			try {
				listener.onStateChanged(from, to);
			} catch (Exception e) {
				logger.error("A runtime exception was thrown while executing UPnPService state change listener", e);
			}
		}
	}
	
}
