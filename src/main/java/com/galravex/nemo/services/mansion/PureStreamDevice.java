/*
 * Represents one networked speaker found over UPnP and drives its whole lifecycle through a
 * StateMachine of DeviceState values: discovery, turning on as session master or slave, playback,
 * pause, stop, turning off and disappearing. Public request methods turn user or network actions
 * into named exits on the state machine. The machine then calls back the process* methods, which
 * do the blocking UPnP work and call the TransitionStopChecker between steps so that a running
 * transition can be aborted. UPnP event subscriptions and SessionService listeners feed new exits
 * back into the machine. Shared device state is guarded by synchronizing on the stateMachine
 * object, and initUPnPDevice must run during discovery before any other UPnP call.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.galravex.nemo.activities.nowplaying.PureStreamDeviceDetailsActivity_;
import com.galravex.nemo.services.ReturningRunnable;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.statemachine.ContextVariables;
import com.galravex.nemo.services.statemachine.OperationListener;
import com.galravex.nemo.services.statemachine.StateMachine;
import com.galravex.nemo.services.statemachine.StateMachineDefinition;
import com.galravex.nemo.services.statemachine.StopException;
import com.galravex.nemo.services.statemachine.TransitionStopChecker;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.util.concurrency.WaitForEventUtil;
import com.melsavia.android.util.concurrency.WaitForEventWithValueUtil;
import com.melsavia.android.util.concurrency.WaitUtilWrapper;
import com.calnevia.mansion.upnp.MansionAVTransport1;
import com.calnevia.mansion.upnp.MansionConnectionManager1;
import com.calnevia.mansion.upnp.NetworkManagement1;
import com.calnevia.mansion.upnp.SessionManagement1;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.mansion.upnp.event.ConnectionIDChangeListener;
import com.calnevia.mansion.upnp.event.MansionConnectionManagerSubscriptionHelper;
import com.calnevia.mansion.upnp.event.SessionIdChangeListener;
import com.calnevia.mansion.upnp.event.SpeakerManagementSubscriptionHelper;
import com.calnevia.mansion.upnp.xml.TransformSettingsValueUtil;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.UPnPService;
import com.calnevia.upnp.UPnPServiceDescription;
import com.calnevia.upnp.UPnPStateVariable;
import com.calnevia.upnp.event.LastChangeVariable;
import com.calnevia.upnp.event.LastChangedEvent;
import com.calnevia.upnp.event.SubscriptionManager;
import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.UPnPEventListener;
import com.calnevia.upnp.service.RenderingControl1;
import com.calnevia.upnp.service.ServiceNotPresentException;
import com.calnevia.upnp.service.TransportInfo;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts both as the public face of one speaker and as the processor whose process* methods the
 * state machine definition calls; the device's mutable fields are written from those transition
 * callbacks, from UPnP event threads and from BackgroundExecutor tasks.
 */
public class PureStreamDevice extends AbstractPureStreamItem implements PureStreamDeviceStateMachineConfFactory.DeviceStateMachineProcessor {
	
	private final static Logger logger = LoggerFactory.getLogger(PureStreamDevice.class);

	/**
	 * Thirty seconds in milliseconds; isNotExistingOver30Seconds compares the time since the
	 * device disappeared against this limit.
	 */
	private static final int TIMEOUT = 30 * 1000;
	
	/**
	 * Fixed identity of the device, unlike name, which is replaced by the UPnP friendly name each
	 * time the device is discovered.
	 */
	private final String udn;
	private String name;
	/**
	 * Null until discovery calls initUPnPDevice and null again after clearUPnPDevice, so any
	 * method that dereferences it needs a discovered device.
	 */
	private UPnPDevice uPnPDevice = null;
	private String ip;
	/**
	 * Shared list of currently turned-on devices; areSlavesTurnedOn reads it to decide whether a
	 * master must still wait for its slaves before turning off.
	 */
	private final TurnedOnDevicesCollection turnedOnDevicesCollection;
	private final SessionService sessionService;
	/**
	 * Besides holding the device state, this object is the monitor that guards transitions, the
	 * media item fields and the decisions made by the user turn-on and turn-off paths.
	 */
	final StateMachine<DeviceState> stateMachine;
	private final PSDeviceErrorLoggerService errorLoggerService;
	
	/**
	 * Caches volume and mute plus their in-progress flags; the rendering-control event handler
	 * locks on it while it swaps in values reported by the device.
	 */
	private final VolumeInfo volumeInfo = new VolumeInfo(this);

	/**
	 * Guarded by its own monitor; notifyStateChange iterates over a copy, so a listener may add or
	 * remove itself while a notification is running.
	 */
	final Set<StateChangeListener> stateChangeListeners = new HashSet<StateChangeListener>();
	
	/**
	 * Set when the user turns off a master that is playing or already stopping;
	 * DeviceOperationListener then chains a turn-off once MasterStopping reaches MasterTurnedOn.
	 * Cleared again on turning on, turning off and disappearing.
	 */
	boolean isMasterTurnOffAfterStopRequested = false; 
	
	private MansionUIService mansionUIService;
	
	private SpeakerManagement1 upnpSpeakerManagement;
	private NetworkManagement1 upnpNetworkManagement1;
	
	private MansionConnectionManager1 upnpConnectionManager;
	/**
	 * Connection id returned by prepareForConnection when the master turns on; when an event later
	 * reports a different id, a turned-on master is stopped.
	 */
	String connectionID = null;
	
	/**
	 * Session id as reported by the SpeakerManagement service; a device whose value matches the
	 * SessionService session id belongs to that session as a slave.
	 */
	String speakerMngmntSessionId = null;

	private SessionManagement1 upnpSessionManagement1;
	/**
	 * Session id as reported by the SessionManagement service; a match with the SessionService
	 * session id at discovery marks this device as the session master.
	 */
	String sessionMngmntSessionId = null;
	
	SpeakerManagement1.SpeakerOrientation speakerOrientation = null;
	
	/**
	 * Non-null only after a successful read from SpeakerManagement; its presence enables renaming
	 * and, together with mcsIdVariablePresent, pairing.
	 */
	SpeakerManagement1.MultiChannelSpeakerInfo multiChannelSpeakerInfo = null;

	/**
	 * True when the SpeakerManagement service description declares an MCSID state variable.
	 */
	private boolean mcsIdVariablePresent;

	/**
	 * Derived from the SpeakerManagement service description during discovery; stays false when
	 * that service or its description is missing.
	 */
	private boolean identifyMeSupported = false;

	private MansionAVTransport1 upnpAvtTransport1;
	private RenderingControl1 upnpRenderingControl1;
	
	TransportInfoService transportInfoService;
	CurrentPositionService currentPositionService;
	
	private PureStreamDeviceSoftwareVersionInfo softwareVersionInfo;

	/**
	 * Metadata and URI of the item to play; written under the stateMachine lock when playback is
	 * requested, read by processMasterStartingPlaying1, and cleared on stop or disappearing.
	 */
	MediaItem mediaItemMeta;
	String mediaItemUri;
	
	final Set<PairingInfoReceivedListener> pairingInfoReceivedListeners = new HashSet<PairingInfoReceivedListener>(); 
	final Set<TransformsInfoChangedListener> transformsInfoChangedListeners = new HashSet<TransformsInfoChangedListener>();
	
	private boolean isCompatibleWithApp = false;

	/**
	 * Stays null when the device is built without a registration config, which turns every
	 * registration method into a no-op or a false result.
	 */
	private PSDeviceRegistrationService registrationService = null;
	
	private PSDeviceBluetoothDiscoveryService bluetoothDiscoveryService;

	private PureStreamDeviceConfigService configService;

	/**
	 * Last known bass and treble settings; replaced by fetchTransformsInfo at discovery and by
	 * every TransformSettings event.
	 */
	RenderingControl1.TransformsInfo transformsInfo = null;

	private PureStreamDeviceMultiroomGroupsService multiroomGroupsService;
	
	/**
	 * Builds the state machine definition with this object as its processor and a
	 * DeviceOperationListener for transitions, then starts in NotExisting. UPnP services are not
	 * created here; they are created when discovery runs initUPnPDevice.
	 */
	public PureStreamDevice(MansionUIService mansionUIService,
			TurnedOnDevicesCollection turnedOnDevicesCollection,
			SessionService sessionService,
			PSDeviceErrorLoggerService errorLoggerService,
			String upnpDeviceUdn,
			String deviceName,
			PSDeviceRegistrationConfig registrationConfig) throws IllegalArgumentException {

		super();
		
		this.mansionUIService = mansionUIService;
		this.turnedOnDevicesCollection = turnedOnDevicesCollection;
		this.sessionService = sessionService;
		this.udn = upnpDeviceUdn;
		this.name = deviceName;
		
		this.errorLoggerService = errorLoggerService;
		
		PureStreamDeviceStateMachineConfFactory smDefFactory = new PureStreamDeviceStateMachineConfFactory(this, new DeviceOperationListener());
		StateMachineDefinition<DeviceState> stateStateMachineDefinition = smDefFactory.createStateMachineDefinition();
		// The machine is labelled with the device name, so a device named Kitchen gets the label
		// Device-Kitchen-SM.
		stateMachine = new StateMachine<DeviceState>("Device-" + deviceName + "-SM", stateStateMachineDefinition, DeviceState.NotExisting);
		
		// These final fields are declared further down but are assigned here; the field
		// initializers with listeners have already run by the time the constructor body starts.
		deviceNetworkStatusService = new DeviceNetworkStatusService(this);
		rediscoveryManager = new RediscoveryManager(this);
		if (registrationConfig != null) {
			registrationService = new PSDeviceRegistrationService(this, registrationConfig);
		} 
		this.configService = new PureStreamDeviceConfigService(this);
		
	}
	
	/**
	 * Convenience form without a registration config, so registrationService stays null.
	 */
	public PureStreamDevice(MansionUIService mansionUIService,
			TurnedOnDevicesCollection turnedOnDevicesCollection,
			SessionService sessionService,
			PSDeviceErrorLoggerService errorLoggerService,
			String upnpDeviceUdn,
			String deviceName) {
		this(mansionUIService,
             turnedOnDevicesCollection,
			 sessionService,
			 errorLoggerService,
			 upnpDeviceUdn,
			 deviceName, 
			 null);
	}
	
	/**
	 * Binds this object to a discovered UPnP device. The connection manager, AV transport and
	 * rendering control services are required, and any failure to create one becomes an
	 * IllegalArgumentException. Session management may be missing only through
	 * ServiceNotPresentException, while speaker and network management are optional and end up
	 * null when absent or failing. The IP address is then resolved, and the helper services that
	 * need these references are built last.
	 */
	private void initUPnPDevice(UPnPDevice uPnPDevice) {
		
		this.uPnPDevice = uPnPDevice;
		this.name = uPnPDevice.getFriendlyName();
		
		try {
			upnpConnectionManager = new MansionConnectionManager1(uPnPDevice);
		} catch (Exception e) {
			throw new IllegalArgumentException(String
					.format("Cannot obtain MansionConnectionManager service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
							uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
							e.getMessage()));
		}
		
		// An absent SessionManagement service is tolerated here, but the field then stays null and
		// any later attempt to turn on as master or slave throws.
		try {
			upnpSessionManagement1 = new SessionManagement1(uPnPDevice);
		} catch (ServiceNotPresentException e) {
			logger.debug("Cannot obtain SessionManagement: Service not present on device {}", uPnPDevice.getFriendlyName());
		} catch (Exception e) {
			throw new IllegalArgumentException(String
					.format("Cannot obtain SessionManagement service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
							uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
							e.getMessage()));
		}
		
		try {
			upnpAvtTransport1 = new MansionAVTransport1(uPnPDevice);
		} catch (Exception e) {
			throw new IllegalArgumentException(String
					.format("Cannot obtain MansionAVTransport1 service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
							uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
							e.getMessage()));
		}
		
		try {
			upnpRenderingControl1 = new RenderingControl1(uPnPDevice);
		} catch (Exception e) {
			throw new IllegalArgumentException(String
					.format("Cannot obtain RenderingControl service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
							uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
							e.getMessage()));
		}
		
		// A local variable is filled first so that the field ends up null whenever the lookup or
		// the construction fails, and is assigned only once.
		SpeakerManagement1 speakerManagementTmp = null;
		
		try {  
			UPnPService speakerManagementUPnPService = uPnPDevice.getServiceFamily("urn:schemas-pure-com:service:SpeakerManagement");
			if (speakerManagementUPnPService != null) {
				speakerManagementTmp = new SpeakerManagement1(uPnPDevice);
			}
			else {
				logger.warn("Speaker management not supported");
			}
		} catch (Exception e) {
			logger.warn(String
				.format("Cannot obtain Speaker management service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
						uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
						e.getMessage()));
		}
		upnpSpeakerManagement = speakerManagementTmp;
		
		NetworkManagement1 networkManagement1Tmp = null;
		 
		try {  
			UPnPService networkManagementUPnPService = uPnPDevice.getServiceFamily("urn:schemas-pure-com:service:NetworkManagement");
			if (networkManagementUPnPService != null) {
				networkManagement1Tmp = new NetworkManagement1(uPnPDevice);
			}
			else {
				logger.warn("Network management not supported");
			}
		} catch (Exception e) {
			logger.warn(String
				.format("Cannot obtain Networkd management service of uPnPDevice (UDN:%s Name:%s). Exception: %s",
						uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
						e.getMessage()));
		}
		upnpNetworkManagement1 = networkManagement1Tmp;
		// Passed on even when null, so the network status service can tell that network management
		// is unavailable.
		deviceNetworkStatusService.setNetworkManagement(upnpNetworkManagement1);
		
		try {
			// The address comes from the host part of the device description URL; a failure here
			// aborts discovery like a missing required service.
			ip = getIPAddressFromURL(uPnPDevice.getDescriptionUrl());
			logger.debug("Device UDN:{} Name:{}    IP:{}",
						 uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(), ip);
		} catch (Exception e) {
			throw new IllegalArgumentException(String.format(
					"Cannot obtain IP address of uPnPDevice (UDN:%s Name:%s) from description url: %s  Exception: %s", uPnPDevice.getUDN(),
					uPnPDevice.getFriendlyName(), uPnPDevice.getDescriptionUrl(),
					e.getMessage()));
		}
		
		// The transport and position services wrap the AV transport, so they can only be built
		// after it exists; the name passed in is the friendly name set above.
		transportInfoService = new TransportInfoService(getName(), upnpAvtTransport1);
		currentPositionService = new CurrentPositionService(getName(), upnpAvtTransport1);
		softwareVersionInfo = new PureStreamDeviceSoftwareVersionInfo(uPnPDevice);
		this.multiroomGroupsService = new PureStreamDeviceMultiroomGroupsService(this, upnpSpeakerManagement);
		this.bluetoothDiscoveryService = new PSDeviceBluetoothDiscoveryService(this);
		
		this.isCompatibleWithApp = CaskeidVersionCompatibilityUtil.isDeviceCompatibleWithApp(uPnPDevice);
		
	}
	
	/**
	 * Drops the device-bound references so getIP, getModelName and getSoftwareVersionInfo return
	 * null, and getCurrentPositionMs falls back to 0, until the next discovery rebuilds them.
	 */
	private void clearUPnPDevice() {

		uPnPDevice = null;
		ip = null;
		upnpConnectionManager = null;
		upnpAvtTransport1 = null;
		upnpRenderingControl1 = null;
		upnpNetworkManagement1 = null;
		upnpSpeakerManagement = null;
		softwareVersionInfo = null;
		transportInfoService = null;
		currentPositionService = null;

	}

	/**
	 * Listener sets are mutated only under their own monitor, which is the same one copyListeners
	 * takes when it makes a snapshot.
	 */
	public void addStateChangeListener(
			StateChangeListener stateChangeListener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.add(stateChangeListener);
		}
	}

	public void removeStateChangeListener(
			StateChangeListener stateChangeListener) {
		synchronized (stateChangeListeners) {
			stateChangeListeners.remove(stateChangeListener);
		}
	}
	
	public void addPairingInfoReceivedListener(
			PairingInfoReceivedListener pairingInfoReceivedListener) {
		synchronized (pairingInfoReceivedListeners) {
			pairingInfoReceivedListeners.add(pairingInfoReceivedListener);
		}
	}

	public void removePairingInfoReceivedListener(
			PairingInfoReceivedListener pairingInfoReceivedListener) {
		synchronized (pairingInfoReceivedListeners) {
			pairingInfoReceivedListeners.remove(pairingInfoReceivedListener);
		}
	}
	
	@Override
	public void addTransformInfoChangedListener(TransformsInfoChangedListener transformsInfoChangedListener) {
		synchronized (transformsInfoChangedListeners) {
			transformsInfoChangedListeners.add(transformsInfoChangedListener);
		}
	}
	
	@Override
	public void removeTransformInfoChangedListener(TransformsInfoChangedListener transformsInfoChangedListener) {
		synchronized (transformsInfoChangedListeners) {
			transformsInfoChangedListeners.remove(transformsInfoChangedListener);
		}
	}
	
	/**
	 * Delegates to the multiroom service, which initUPnPDevice creates, so this needs the device
	 * to have been discovered at least once.
	 */
	@Override
	public void addGroupListChangedListener(PureStreamItem.GroupListChangeListener groupListChangeListener) {
		multiroomGroupsService.addGroupListChangedListener(groupListChangeListener);
	}
	
	@Override
	public void removeGroupListChangedListener(PureStreamItem.GroupListChangeListener groupListChangeListener) {
		multiroomGroupsService.removeGroupListChangedListener(groupListChangeListener);
	}
	
	/**
	 * Silently ignored when the device has no registration service.
	 */
	public void addRegistrationInfoChangedListener(PSDeviceRegistrationService.RegistrationInfoChangedListener listener) {
		if (registrationService != null) {
			registrationService.addRegistrationInfoChangedListener(listener);
		}
	}

	public void removeRegistrationInfoChangedListener(PSDeviceRegistrationService.RegistrationInfoChangedListener listener) {
		if (registrationService != null) {
			registrationService.removeRegistrationInfoChangedListener(listener);
		}
	}
	
	public UPnPDevice getUPnPDevice() {
		return uPnPDevice;
	}

  @Override
  public String getUdn() {
		return udn;
	}

  @Override
  public String getName() {
		return name;
	}

  @Override
  public String getModelName() {
		// Null while no UPnP device is bound, that is before discovery or after disappearing.
		return uPnPDevice != null ? uPnPDevice.getModelName() : null;
	}
	
  public String getIP() {
		return ip;
	}

	public VolumeInfo getVolumeInfo() {
		return volumeInfo;
	}

  @Override
  public boolean isMuted() {
		return volumeInfo.isMuted();
	}

  @Override
  public boolean isVolumeChanging() {
		return volumeInfo.isVolumeChanging();
	}
  
  @Override
  public boolean isMuteChanging() {
		return volumeInfo.isMuteChanging();
	}

  @Override
  public int getVolume() {
		return volumeInfo.getVolume();
	}

	public DeviceState getState() {
		return stateMachine.getState();
	}
	
  @Override
  public boolean isDiscovered() {
		return stateMachine.getState().isDiscovered();
	}
  
  @Override
  public boolean isInErrorState() {
	return false;
  }
  
  @Override
  public int getErrorDescription() {
	return -1;
  }
  
  @Override
  public boolean isInNotExistingState() {
	return stateMachine.getState() == DeviceState.NotExisting;
  }
  
  @Override
  public int getNotExistingStateDescription() {
	// Returns a string resource id for the lost-connection text, or -1 when the device exists.
	return isInNotExistingState() ? R.string.device_has_lost_connection : -1;
  }
  
  @Override
  public boolean isInTransitionState() {
	return !stateMachine.getState().isStable();
  }
  
  public boolean isTurnedOn() {
		return stateMachine.getState().isTurnedOn();
	}
  
	public boolean isMaster() {
		return stateMachine.getState().isMaster();
	}
	
	public boolean isSlave() {
		return stateMachine.getState().isSlave();
	}
  
  public boolean isTurningOff() {
	return stateMachine.getState().isTurningOff();
  }
  
  @Override
  public boolean isOn() {
	return (isMaster() || isSlave())
				&& !isTurningOff()
				&& !isStoppingBecauseOfTurningOff();
  }

  /**
   * MasterTurnedOn and SlaveTurnedOn are included because, with the flag set, the master may
   * briefly sit in MasterTurnedOn before DeviceOperationListener chains the turn-off exit.
   */
  private boolean isStoppingBecauseOfTurningOff() {
	return stateMachine.getState().in(DeviceState.MasterStopping,
			                          DeviceState.MasterTurnedOn,
			                          DeviceState.SlaveTurnedOn) &&
		   isMasterTurnOffAfterStopRequested;
  }  
	
  public String getMediaItemUri() {
	  // Read under the stateMachine lock because masterStartPlayingOrPlayAnother and
	  // processMasterStopping write these fields under transitions.
	  synchronized (stateMachine) {
		return mediaItemUri;
	}
  }
	
  public MediaItem getMediaItemMeta() {
	  synchronized (stateMachine) {
		return mediaItemMeta;
	}
  }
	
  public long getCurrentPositionMs() {
	// Returns 0 when no position service exists, which is the case before discovery and after
	// disappearing.
	return currentPositionService != null ? currentPositionService.getCurrentPositionMs() : 0;
  }
  
	public boolean isDeviceRenamingSupported() {
		// Renaming support is tied only to having read the multi-channel speaker info, not to any
		// dedicated service variable.
		return multiChannelSpeakerInfo != null;
	}

	public boolean isMultiChannelSpeakerSupported() {
		return multiChannelSpeakerInfo != null && mcsIdVariablePresent;
	}

	public PureStreamDeviceSoftwareVersionInfo getSoftwareVersionInfo() {
		return softwareVersionInfo;
	}
	
	public boolean isCompatibleWithApp() {
		return isCompatibleWithApp;
	}

	public boolean isSoftwareUpdateSupported() {
		return this.configService.isSoftwareUpdateSupported();
	}
	
	public boolean doesSupportSpeakerOrientation() {
		// Requires a bound uPnPDevice; support needs both a fixed model-name prefix and a
		// SpeakerManagement service.
		return uPnPDevice.getModelName() != null && uPnPDevice.getModelName().startsWith("Jongo T") && upnpSpeakerManagement != null;
	}
	
	public SpeakerManagement1.SpeakerOrientation getSpeakerOrientation() {
		return speakerOrientation;
	}

  @Override
  public boolean isIdentifyMeSupported() {
	return identifyMeSupported;
  }
  
  final DeviceNetworkStatusService deviceNetworkStatusService;
  public DeviceNetworkStatusService getDeviceNetworkStatusService() {
	  return deviceNetworkStatusService;
  }
  
  @Override
  public boolean isBassAndTrebleSettingSupported() {
	// Both transforms must be allowed; a device that allows only bass reports no support, which
	// also blocks setBassValue.
	return transformsInfo != null && transformsInfo.isBassTransformAllowed() && transformsInfo.isTrebleTransformAllowed();
  }
  
  public int getBassValue() {
	  // Returns -1 as the "unknown" value until transforms have been fetched or received in an
	  // event.
	  return transformsInfo == null ? -1 : transformsInfo.getBassValue();
  }
  
  public int getTrebleValue() {
	  return transformsInfo == null ? -1 : transformsInfo.getTrebleValue(); 
  }

  @Override
  public boolean isPairingSupported() {
	  return isMultiChannelSpeakerSupported();
  }
  
  @Override
  public boolean isPair() {
	  return false;
  }
  
  /**
   * Returns true, if device is part of a multi channel speaker pair (its channel is not standalone)
   */
  public boolean isPaired() {
	// Without multi-channel info the device is reported as unpaired; otherwise any channel other
	// than StandaloneSpeaker counts as paired.
	return multiChannelSpeakerInfo != null && multiChannelSpeakerInfo.getSpeakerChannel() != SpeakerManagement1.SpeakerChannel.StandaloneSpeaker;
  }
  
  public SpeakerManagement1.SpeakerChannel getSpeakerChannel() {
	return multiChannelSpeakerInfo == null ? null : multiChannelSpeakerInfo.getSpeakerChannel();
  }

  public SpeakerManagement1.MultiChannelSpeakerInfo getMultiChannelSpeakerInfo() {
	return multiChannelSpeakerInfo;
  }

  public String getMcsId() {
	return multiChannelSpeakerInfo != null ? multiChannelSpeakerInfo.getMcsId() : null;
  }

  public boolean isNotExistingOver30Seconds() {
	// True once more than TIMEOUT has passed since processDisappearing stamped
	// notExistingStartTime. For example, a device that disappeared at 1 000 000 ms and is checked
	// at 1 031 000 ms gives 31 000 > 30 000 and returns true. A device never discovered is in
	// NotExisting with the stamp at -1, so the difference is the whole clock value and the result
	// is also true.
	return (notExistingStartTime != -1 || getState() == DeviceState.NotExisting) &&
		   System.currentTimeMillis() - notExistingStartTime > TIMEOUT;
  }
  
  @Override
  public String toString() {
	return String.format("Device: %s @ %s", name, ip);
  }

  /**
   * Starts discovering of the device represented by the given UPnP device.
   *
   * @param uPnPDevice UPnP device which represents this Pure Stream device
   */
  public void discover(UPnPDevice uPnPDevice) {
	logger.debug("discover()  state={}", stateMachine.getState());
	// The disappearance stamp is reset before the exit is taken, so a device being rediscovered no
	// longer counts as gone.
	notExistingStartTime = -1L;
	synchronized (stateMachine) {
		// The UPnP device travels to the discovery transition as a context variable named
		// uPnPDevice.
		stateMachine.chooseExit("discover", false, new ContextVariables("uPnPDevice", uPnPDevice));
	}
  }
  
  public void disappear() {
    logger.debug("disappear()  state={}", stateMachine.getState());

    synchronized(stateMachine) {
      // A master takes its own exit name so that its disappearance can go through the
      // master-specific path, which waits for its slaves.
      String transitionName = stateMachine.getState().isMaster() ? "masterDisappear" : "disappear";
      stateMachine.stopTransitionProcessOrChooseExit(transitionName, false);
    }
  }
  
  final RediscoveryManager rediscoveryManager;
  public void disappearAndDiscover(UPnPDevice uPnPDevice) {
	  // Delegates to RediscoveryManager, which receives this device in the constructor.
	  rediscoveryManager.disappearAndDiscover(uPnPDevice);
  }

  public void muteIfNotMuted() {
	// Decides from the cached mute flag, so a call made while a mute change is still in flight
	// uses the cached value, not the device's.
	if (!getVolumeInfo().isMuted()) {
		startChangingMuteOnDevice(true);
	}
  }

  public void unmuteIfMuted() {
	if (getVolumeInfo().isMuted()) {
		startChangingMuteOnDevice(false);
	}
  }
  
  /**
   * Lets callers run code under the same monitor as transitions, so what they read cannot change
   * halfway through because of a competing request.
   */
  public void doInDeviceStateMachineSynchronization(Runnable runnable) {
	synchronized (stateMachine) {
		runnable.run();
	}
  }
  
  public <T> T doInDeviceStateMachineSynchronizationWithResult(ReturningRunnable<T> returningRunnable) throws Exception {
	synchronized (stateMachine) {
		return returningRunnable.run();
	}
  }
  
  /**
   * Does nothing without SpeakerManagement. Otherwise it sends the new pairing data on a
   * background thread and then re-reads the info from the device, so the cached value reflects
   * what the device accepted. It notifies pairing listeners only after a successful round trip; a
   * UPnP failure is only logged.
   */
  public void setMultiChannelSpeakerInfo(final SpeakerManagement1.MCSType newMcsType,
		                                 final String newMcsId,
		                                 final String newMcsFriendlyName,
		                                 final SpeakerManagement1.SpeakerChannel newSpeakerChannel) {
		if (upnpSpeakerManagement != null) {
			logger.debug("Setting MultiChannelSpeaker info for device:{}", uPnPDevice.getFriendlyName());

			// set multi channel information
			BackgroundExecutor.execute(new Runnable() {
				public void run() {
					try {
						upnpSpeakerManagement.setMultiChannelSpeaker(
								newMcsType,
								newMcsId,
								newMcsFriendlyName,
								newSpeakerChannel);

						// refresh the multi channel information
						multiChannelSpeakerInfo = upnpSpeakerManagement.getMultiChannelSpeaker();

						notifyPairedInfoReceivedListeners();
					} catch (UPnPException e) {
						logger.error("Cannot set MultiChannelSpeakerInfo");
					}
				}
			});
		}
	}

	public void removePairingStatus() {
		// Removing a pair means writing the standalone type and channel with no id or friendly
		// name.
		setMultiChannelSpeakerInfo(SpeakerManagement1.MCSType.Standalone, null, null, SpeakerManagement1.SpeakerChannel.StandaloneSpeaker);
	}

  /**
   * Handles one rendering-control LastChange event variable by variable. For Volume, the old
   * values are captured and the new one is applied under the volumeInfo lock, and listeners are
   * notified outside the lock only for what actually changed. For Mute, it notifies when the value
   * differs or when a change started by startChangingMuteOnDevice was pending. For
   * TransformSettings, it parses the string and notifies bass and treble separately.
   */
  private void onRenderingControlLastChangeEvent(LastChangedEvent event) {
	logger.debug("onRenderingControlLastChangeEvent from device name:{} Event:{}", getName(), event.toString());
	
	List<LastChangeVariable> lastChangeVars = event.getDefaultLastChangeInstance();
	if (lastChangeVars != null) {
		for (LastChangeVariable lastChangeVar : lastChangeVars) {
			
			// Volume
			if ("Volume".equals(lastChangeVar.getVariableName())) {
				
				int oldVolume;
				boolean oldIsVolumeChanging;
				
				synchronized (volumeInfo) {
				
					oldVolume = getVolumeInfo().getVolume();
					int newVolumeFromEvent = lastChangeVar.getValAsInteger();
					oldIsVolumeChanging = getVolumeInfo().isVolumeChanging();

					// VolumeInfo decides how a device-reported value interacts with a pending UI
					// change; the comparisons below use whatever it ends up holding, not the raw
					// event value.
					getVolumeInfo().setVolumeOnDeviceEvent(newVolumeFromEvent);
				}

				if (oldVolume != getVolumeInfo().getVolume()) {
					// The second argument is true here and false in setVolumeFromUI, so listeners
					// can tell a device-originated change from a UI-originated one.
					notifyVolumeChanged(getVolumeInfo().getVolume(), true);
				}

				if (oldIsVolumeChanging != getVolumeInfo().isVolumeChanging()) {
					notifyVolumeChangingStateChanged(getVolumeInfo().isVolumeChanging());
				}
				
			}
			else
			
			// Mute
			if ("Mute".equals(lastChangeVar.getVariableName())) {
				
				boolean oldMute;
				boolean oldIsMuteChanging;
				boolean newMute;
				
				synchronized (volumeInfo) {

					oldMute = getVolumeInfo().isMuted();
					oldIsMuteChanging = getVolumeInfo().isMuteChanging();
					newMute = lastChangeVar.getValAsBoolean();

					getVolumeInfo().setMuteChanged(newMute);
				}
				
				// A pending mute change forces a notification even when the device reports the
				// cached value, so listeners see the change confirmed.
				if (oldMute != newMute || oldIsMuteChanging) {
					notifyMuteChanged(getVolumeInfo().isMuted());
				}
			}
			else
				
			if ("TransformSettings".equals(lastChangeVar.getVariableName())) {
				
				String transformsString = lastChangeVar.getValAsString();
				RenderingControl1.TransformsInfo newTransformsInfo = TransformSettingsValueUtil.createTransformInfo(transformsString);
				
				// When no transforms were known yet, both bass and treble are always announced;
				// after that, only values that differ from the stored info are announced.
				if (transformsInfo == null || transformsInfo.getBassValue() != newTransformsInfo.getBassValue()) {
					notifyBassValueChanged(newTransformsInfo.getBassValue());
				}
				
				if (transformsInfo == null || transformsInfo.getTrebleValue() != newTransformsInfo.getTrebleValue()) {
					notifyTrebleValueChanged(newTransformsInfo.getTrebleValue());
				}
				
				// The stored info is replaced only after both comparisons have used the old
				// values.
				transformsInfo = newTransformsInfo;
			}
			
			
		}
	}
}
  
  /**
   * In case of device turning on/off: issues action associated with turning on/off for this device
   */
  @Override
  public void turnOnOrOffDevice() {
	// Toggles the device: a master or slave is turned off, any other discovered device is turned
	// on, and an undiscovered device is ignored.
	logger.debug("turnOnOrOffDevice: " + getName()); 
	synchronized (stateMachine) {
		if (isDiscovered()) {
			if (isMaster() || isSlave()) { 
				userTurnOffDevice();
			}
			else {
				userTurnOnDevice();
			}
		}
	}
}
  
  /**
   * Asks SessionService either to create a session owned by this device or to return the existing
   * master. A null result means this device is creating the session and turns on as master.
   * Otherwise it joins as a slave, unless that master is currently turning off, in which case
   * nothing happens.
   */
  public void userTurnOnDevice() {
	synchronized (stateMachine) {
		if (isDiscovered() && !isMaster() && !isSlave()) {
			PureStreamDevice creatingMasterDevice = sessionService.createSessionOrGetMaster(this);
			
			if (creatingMasterDevice == null) {
				logger.debug("userTurnOnDevice: session created. Turning on master.");
				masterUserTurnOn();
			}
			else {
				logger.debug("userTurnOnDevice: session already exists. SessionId: {} Master: {}",
							 sessionService.getSessionId(), sessionService.getMaster());
				
				// Master exists, but maybe is turning off now
				if (!creatingMasterDevice.getState().isTurningOff()) {
					// if not turning off -> slave turn on
					slaveUserTurnOn();
				}
			}
			
		}
	}
  }

  /**
   * The role is decided by identity with the session master rather than by this device's own
   * state; any non-master device that is on is treated as a slave.
   */
  public void userTurnOffDevice() {
	synchronized (stateMachine) {
		if (isDiscovered() && (isMaster() || isSlave())) { 
			PureStreamDevice sessionMaster = sessionService.getMaster();
			if (sessionMaster == this) {
				logger.debug("userTurnOffDevice: It is master -> MasterStopAndTurnOff");
				masterUserStopAndTurnOff();
			}
			else {
				logger.debug("turnOfDevice: It must be slave -> turn off slave");
				slaveUserTurnOff();
			}
		}
	}
  }

/**
   * Executes Master Turn ON transitions on the Master State Machine
   */
  private void masterUserTurnOn() {

	logger.debug("masterUserTurnOn()  state={}", stateMachine.getState());
	// Callers already hold the stateMachine lock, so the exit is taken without locking again.
	stateMachine.chooseExit("masterTurnOn", false);
  }

  /**
   * Executes Master turn OFF transitions on the Master State Machine
   */
  private void masterUserTurnOff() {

	logger.debug("masterTurnOff()  state={}", stateMachine.getState());
	stateMachine.chooseExit("masterUserTurnOff", false);
  }
  
	/**
	 * Chooses how a user turn-off reaches a master depending on its state. A master that is
	 * already turning off is left alone. A master in MasterTurningOn1 or MasterTurnedOn turns off
	 * immediately. A stopping master only gets the turn-off-after-stop flag. In any other master
	 * state, such as playing or pausing, the flag is set and a stop is issued, and
	 * DeviceOperationListener finishes with the turn-off.
	 */
	private void masterUserStopAndTurnOff() {

		synchronized (stateMachine) {
			logger.debug("masterUserStopAndTurnOff()  state={}",
					stateMachine.getState());

			final DeviceState state = stateMachine.getState();

			if (!state.isMaster()) {
				logger.debug("masterUserStopAndTurnOff()  It is not master. Noop.");
			} else if (state.isTurningOff()) {
				logger.debug("masterUserStopAndTurnOff()  Device is just being turned off now. Noop.");
			} else if (state.in(DeviceState.MasterTurningOn1,
					DeviceState.MasterTurnedOn)) {
				logger.debug("masterUserStopAndTurnOff()  Device can be turned off immediately.");
				stateMachine.stopTransitionProcessOrChooseExit(
						"masterUserTurnOff", true);
			} else if (state == DeviceState.MasterStopping) {
				logger.debug("masterUserStopAndTurnOff()  Device is stopping. After stop finish, it will be turned off");
				isMasterTurnOffAfterStopRequested = true;
			} else {
				logger.debug("masterUserStopAndTurnOff()  Device is playing (or starting). Execute stop. After stop, it will be turned off");
				isMasterTurnOffAfterStopRequested = true;
				stateMachine.stopTransitionProcessOrChooseExit("masterStop",
						true);
			}

		}

	}
  
    /**
     * Used when the device's session id no longer matches the session, so that the master turns
     * off without going through the user turn-off path.
     */
    private void masterTurnOff() {

	logger.debug("masterTurnOff()  state={}", stateMachine.getState());
	stateMachine.stopTransitionProcessOrChooseExit("masterTurnOff", false);
  }

  /**
   * Executes Slave turn ON transitions on the Slave State Machine
   */
  private void slaveUserTurnOn() {

	// The master is looked up only for the log line; the slave transition finds the master again
	// on its own.
	PureStreamDevice masterDevice = sessionService.getMaster();
	logger.debug("slaveUserTurnOn()  state={} masterDevice={}", stateMachine.getState(), masterDevice != null ? masterDevice.getName() : null);
	stateMachine.chooseExit("slaveUserTurnOn", false);
  }

  /**
   * Executes Slave turn OFF transitions on the Slave State Machine
   */
  private void slaveUserTurnOff() {

	logger.debug("slaveUserTurnOff()  state={}", stateMachine.getState());
	stateMachine.stopTransitionProcessOrChooseExit("slaveUserTurnOff", false);
  }
  
  /**
   * Turns on the slave after the session it belongs to has become active
   */
  private void slaveTurnOn() {
	// Triggered by sessionStateListener when the session this discovered device belongs to becomes
	// Active.
	logger.debug("slaveTurnOn()  state={}", stateMachine.getState());
	stateMachine.stopTransitionProcessOrChooseExit("slaveTurnOn", false);
  }
  
  /**
   * Turns off the slave after it stopped belonging to an active session
   */
  private void slaveTurnOff() {
	// Triggered when a slave's session id or session state shows that it no longer belongs to an
	// active session.
	logger.debug("slaveTurnOff()  state={}", stateMachine.getState());
	stateMachine.stopTransitionProcessOrChooseExit("slaveTurnOff", false);
  }

  @Override
  public void toggleMute() {
	// The new target is the inverse of the cached flag, which startChangingMuteOnDevice updates
	// immediately.
	startChangingMuteOnDevice(!getVolumeInfo().isMuted());
  }
	
  public void setMute(boolean mute) {
	startChangingMuteOnDevice(mute);
  }
  
  /**
   * Updates the cache and notifies listeners before contacting the device, so the UI reacts at
   * once. The actual setVolume call runs on a background thread. A failure is only logged and the
   * cache is not rolled back; a later Volume event corrects it through
   * onRenderingControlLastChangeEvent.
   */
  @Override
  public void setVolumeFromUI(final int volume) {
		logger.debug("Setting volume to {} in device udn:{}  name:{}",
				volume, getUdn(), getName());

		volumeInfo.setVolumeOnUITouchEnd(volume);

		notifyVolumeChanged(volume, false);
		notifyVolumeChangingStateChanged(volumeInfo.isVolumeChanging());

		// set volume on device
		BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
					upnpRenderingControl1.setVolume(volume);
					logger.debug("RenderControl setVolume invoked");
				} catch (Exception e) {
					logger.error(String.format("RenderingControl1.setVolume for device %s failed", getName()),
							e);
				}
			}
		});
	}
  
  /**
   * Nothing is cached locally here; listeners learn the new value only when the device sends a
   * TransformSettings event.
   */
  public void setBassValue(final int bassValue) {
	if (isBassAndTrebleSettingSupported()) {
		logger.debug("Setting new bass value for device:{}", getName());
		
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					upnpRenderingControl1.setTransform(RenderingControl1.TransformType.BASS, bassValue);
				} catch (UPnPException e) {
					logger.error("Error while setting new bass value for device:{}", getName());
				}
			}
		});
	}
  }
  
  /**
   * Follows the same path as setBassValue: the support check, then an asynchronous transform call,
   * then waiting for the device event to update transformsInfo.
   */
  public void setTrebleValue(final int trebleValue) {
	  if (isBassAndTrebleSettingSupported()) {
		 logger.debug("Setting new treble value for device:{}", getName());
		 
		 BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					upnpRenderingControl1.setTransform(RenderingControl1.TransformType.TREBLE, trebleValue);
				} catch (UPnPException e) {
					logger.error("Error while setting new treble value for device:{}", getName());
				}
			}
		});
	  }
  }
  
  @Override
  public void identifyMe() {
		logger.debug("IdentifyMe on device udn:{}  name:{}", getUdn(),
				getName());

		// The SpeakerManagement null check happens inside the task, so a device without that
		// service simply does nothing.
		BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
					if (upnpSpeakerManagement != null) {

						upnpSpeakerManagement
								.identifyMe(SpeakerManagement1.IdentifyPattern.Default);
						logger.debug("IdentifyMe invoked");
					}
				} catch (Exception e) {
					logger.warn(
							"Exception while calling IdentifyMe", e);
				}
			}
		});
	}
  
    /**
     * The cached orientation changes only after the device call succeeds, so getSpeakerOrientation
     * never reports a value the device rejected.
     */
    public void setSpeakerOrientation(final SpeakerManagement1.SpeakerOrientation speakerOrientation) {
		logger.debug("setSpeakerOrientation to {} on device udn:{}  name:{}", speakerOrientation, getUdn(),
				getName());

		BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
					if (upnpSpeakerManagement != null) {

						upnpSpeakerManagement.setSpeakerOrientation(speakerOrientation);
						PureStreamDevice.this.speakerOrientation = speakerOrientation;
						logger.debug("setSpeakerOrientation invoked ({})", speakerOrientation);
					}
				} catch (Exception e) {
					logger.warn(
							"Exception while calling setSpeakerInOrientation", e);
				}
			}
		});
	}

	/**
	 * Renaming, update checks and upgrades are handled entirely by the config service created in
	 * the constructor.
	 */
	public void renameDevice(String newName,
			PureStreamDeviceConfigService.OnDeviceNameChangedCallback nameChangedCallback) {
		configService.renameDevice(newName, nameChangedCallback);
	}
	
	public void checkForUpgrade(PureStreamDeviceConfigService.UpgradeResponseReceivedCallback callback) {
		configService.checkForUpdates(callback);
	}
	
	public boolean isUpgradeAvailable() {
		return configService.isUpgradeAvailable();
	}
	
	public boolean isUpgrading() {
		return configService.isUpgrading();
	}
	
	public void startUpgrade() {
		configService.kickOffUpgrade();
	}
	
	public void registerDevice() {
		// Without a registration service, registering and unregistering are silent no-ops, and
		// isRegistered and hasRegistrationData return false.
		if (registrationService != null) {
			registrationService.register();
		}
	}

	public void unregisterDevice() {
		if (registrationService != null) {
			registrationService.unregister();
		}
	}

	public boolean isRegistered() {
		return (registrationService != null) && registrationService.isRegistered();
	}
	
	public boolean hasRegistrationData() {
		return (registrationService != null) && registrationService.hasRegistrationData();
	}
	
	@Override
	public void showDetailsActivity(Context context) {
		// The details screen receives only the UDN and has to look the device up again from it.
		PureStreamDeviceDetailsActivity_.intent(context).deviceUdn(getUdn()).start();
	}

	@Override
	public void enableBluetoothMultiroom() {
		this.multiroomGroupsService.enableBluetoothMultiroom();
	}

	@Override
	public void disableBluetoothMultiroom() {
		this.multiroomGroupsService.disableBluetoothMultiroom();
	}

	@Override
	public boolean isBluetoothMultiroomEnabled() {
		return this.multiroomGroupsService.isBluetoothMultiroomEnabled();
	}
	
	String getSpeakerMngmntSessionId() {
		return speakerMngmntSessionId;
	}

	@Override
	public boolean doesBelongToSessionOfOtherApp() {
		return false;
	}
	
	@Override
	public boolean isBluetoothMultiroomSupported() {
		return multiroomGroupsService.areMultiroomGroupsSupported();
	}

	public boolean isBluetoothDiscoverableSupported() {
		return bluetoothDiscoveryService.isBluetoothDiscoverableSupported();
	}

	public boolean isBluetoothDiscoverable() {
		return bluetoothDiscoveryService.isBluetoothDiscoverable();
	}

	public void enableBluetoothDiscoverable(PSDeviceBluetoothDiscoveryService.BluetoothDiscoverableCallback callback) {
		bluetoothDiscoveryService.enableBluetoothDiscoverable(callback);
	}

	public void disableBluetoothDiscoverable(PSDeviceBluetoothDiscoveryService.BluetoothDiscoverableCallback callback) {
		bluetoothDiscoveryService.disableBluetoothDiscoverable(callback);
	}

  // Actions that have to be executed in selected device state
  
  public void masterStartPlayingOrPlayAnother(String uri, MediaItem mediaItemMeta) {
	synchronized (stateMachine) {
		logger.debug("masterStartPlaying()  state={}", stateMachine.getState());

		if (stateMachine.getState() == DeviceState.MasterTurnedOn) {
			stateMachine.chooseExit("masterStartPlaying", false);
		}
		else
		if ( stateMachine.getState().in(DeviceState.MasterStartingPlaying1, DeviceState.MasterPlaying,
				   						DeviceState.MasterPlaybackCompletion,
				   						DeviceState.MasterPausing, DeviceState.MasterPaused,
				   						DeviceState.MasterResuming)
			) {
				stateMachine.stopTransitionProcessOrChooseExit("masterPlayAnother", false);
		}

		if (stateMachine.getState() == DeviceState.MasterStartingPlaying1) {
			// The previous URI has to be compared before it is overwritten; requesting the same
			// URI again sets a flag that makes playback start with a stop.
			checkIfStopAfterMediaItemEqualRequested(uri);
			mediaItemUri = uri;
			this.mediaItemMeta = mediaItemMeta;
		}
	}
  }

  /**
   * One-shot flag: processMasterStartingPlaying1 consumes it by stopping the transport before
   * setting the URI, then clears it. For example, while a.mp3 is playing, a new request for a.mp3
   * sets it; a request for b.mp3 does not.
   */
  private boolean stopAfterMediaItemEqualRequested = false;
  private void checkIfStopAfterMediaItemEqualRequested(String uri) {
	if (mediaItemUri != null && mediaItemUri.equals(uri)) {
		stopAfterMediaItemEqualRequested = true;
	}
  }

  /**
   * Not synchronized itself, unlike the synchronous variants below; the state machine handles the
   * exit.
   */
  public void masterStop() {
	logger.debug("masterStop()  state={}", stateMachine.getState());
	stateMachine.stopTransitionProcessOrChooseExit("masterStop", false);
  }
  
  public void masterPause() {
	logger.debug("masterPause()  state={}", stateMachine.getState());
	stateMachine.chooseExit("masterPause", false);
  }
  
  /**
   * The exit is taken under the lock. If the machine did not land in MasterPausing, the method
   * returns at once. Otherwise it waits after the lock is released until the pause completes,
   * throwing StopException if another state is reached instead.
   */
  public void masterPauseSynch(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
	logger.debug("masterPause()  state={}", stateMachine.getState());
	synchronized (stateMachine) {
		stateMachine.chooseExit("masterPause", false);
		if (stateMachine.getState() != DeviceState.MasterPausing) {
			return;
		}
	}
	waitForPaused(transitionStopChecker);
  }

  public void masterResume() {
	logger.debug("masterResume()  state={}", stateMachine.getState());
	stateMachine.chooseExit("masterResume", false);
  }
  
  /**
   * Same pattern as masterPauseSynch, with MasterResuming as the state to wait on and
   * MasterPlaying as the target.
   */
  public void masterResumeSynch(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
	logger.debug("masterResume()  state={}", stateMachine.getState());
	synchronized (stateMachine) {
		stateMachine.chooseExit("masterResume", false);
		if (stateMachine.getState() != DeviceState.MasterResuming) {
			return;
		}
	}
	waitForResumed(transitionStopChecker);
  }
  
  public void seekSynch(int newTimeMs, TransitionStopChecker transitionStopChecker) throws Exception {
	logger.debug("Seeking to {}", newTimeMs);

	// Seeking is allowed only while playing or paused; in any other state the request is ignored.
	if (getState() != DeviceState.MasterPlaying && getState() != DeviceState.MasterPaused) {
		return;
	}
	try {
		// Progress monitoring is held back and the local position is set to the target before the
		// device seeks, so the reported position does not jump back in between. Monitoring then
		// resumes from the new time, and every failure is logged rather than thrown.
		currentPositionService.pauseBeforeSeekProgressMonitoring();
		currentPositionService.setCurrentPositionMs(newTimeMs);
		upnpAvtTransport1.seekAbs(newTimeMs);
		currentPositionService.resumeAfterSeekProgressMonitoring(newTimeMs, getState());
	}
	catch (Exception t) {
		logger.error("Error while trying to seeking on whole device set", t);
	}
  }

	/**
	 * Discovery transition. It binds the device, subscribes to events and fetches session ids,
	 * capabilities, pairing and transform info, calling the stop checker after each step. It then
	 * picks the exit by comparing session ids. For example, with an existing session S and this
	 * device's SessionManagement id S, the result is discoveredMaster; with SessionManagement id
	 * null, an Active session S and a SpeakerManagement id S, it is discoveredSlave; otherwise it
	 * is discovered.
	 */
	@Override
	public String processDiscovering(TransitionStopChecker transitionStopChecker,
			UPnPDevice uPnPDevice) throws Exception {

		logger.debug("Discoverying device: {}  UDN: {}",
				uPnPDevice.getFriendlyName(), uPnPDevice.getUDN());

		// Everything below needs the services created here; a failure throws out of the transition
		// before any subscription is made.
		initUPnPDevice(uPnPDevice);

		subscribeForConnectionIDChanges();
		transitionStopChecker.checkIsStopRequested();

		fetchSpeakerMngmntSessionId();
		transitionStopChecker.checkIsStopRequested();
		
		fetchSessionMngmntSessionId();
		transitionStopChecker.checkIsStopRequested();
		
		subscribeForRenderingControlLastChangeEvents();
		transitionStopChecker.checkIsStopRequested();
		
		// Bluetooth multiroom
		this.multiroomGroupsService.initialize();
		transitionStopChecker.checkIsStopRequested();
		
		// Bluetooth discovering
		this.bluetoothDiscoveryService.initialize();
		transitionStopChecker.checkIsStopRequested();
		
		subscribeForMultiroomGroupChangedEvents();
		transitionStopChecker.checkIsStopRequested();
		
		subscribeForSpeakerMngmntSessionIdChanges();
		transitionStopChecker.checkIsStopRequested();

		if (doesSupportSpeakerOrientation()) {
			speakerOrientation = upnpSpeakerManagement.getSpeakerOrientation();
			logger.debug("Current speaker orientation: {}", speakerOrientation);
		}

		transitionStopChecker.checkIsStopRequested();
		
		this.deviceNetworkStatusService.updateNetworkStatus();
		transitionStopChecker.checkIsStopRequested();

		fetchIdentifyMeSupported();
		transitionStopChecker.checkIsStopRequested();

		fetchMultiChannelSpeakerInfo();
		transitionStopChecker.checkIsStopRequested();

		fetchSpeakerManagementMcsIdVariable();
		transitionStopChecker.checkIsStopRequested();

		// Pairing listeners are notified once the multi-channel info and the MCSID check have both
		// run, even if either one failed.
		notifyPairedInfoReceivedListeners();
		
		fetchTransformsInfo();
		transitionStopChecker.checkIsStopRequested();
		
		transitionStopChecker.checkIsStopRequested();
		
		if (this.registrationService != null) {
			this.registrationService.initialize();
			this.registrationService.autoregisterDeviceIfAvailable();
		}

		// From now on, session state changes can turn this device on or off as a slave through
		// sessionStateListener; processDisappearing unregisters it.
		sessionService.registerListener(sessionStateListener);

		String existingSessionId = sessionService.getSessionId();
		String result = null;
		if (existingSessionId != null &&
			existingSessionId.equalsIgnoreCase(sessionMngmntSessionId)) {
			logger.debug("Device {} discoverying: existing session: {}  sessionId of device: {} -> It is Master",
				   getName(), existingSessionId, sessionMngmntSessionId);
			result = "discoveredMaster";
		} else {
			if (sessionService.getSessionState() == SessionService.SessionState.Active &&
				existingSessionId != null &&
				existingSessionId.equalsIgnoreCase(speakerMngmntSessionId)) {
				logger.debug(
						"Device {} discoverying: existing session: {}  speakerMngmntSessionId of device: {} -> It is Slave",
						getName(), existingSessionId, speakerMngmntSessionId);
				result = "discoveredSlave";
			}
			else {
				result = "discovered";
			}
		}
		
		return result;
	}
	
	/**
	 * Resets the device to its undiscovered data. It clears the media item and both session ids,
	 * stops progress and transport monitoring, unregisters the session listener, stamps the time
	 * of disappearance and finally drops the UPnP references. Monitoring is stopped before
	 * clearUPnPDevice because that method nulls the services used here.
	 */
	@Override
	public void processDisappearing() {
	
	    logger.debug("Device {} disappearing", getName());

		this.mediaItemMeta = null;
		this.mediaItemUri = null;

		speakerMngmntSessionId = null;
		sessionMngmntSessionId = null;
		
		isMasterTurnOffAfterStopRequested = false;

		currentPositionService.stopPlayingProgressMonitoring();
		transportInfoService.stop();
		transportInfoService.finish();
		
		isMasterTurnOffAfterStopRequested = false;
		
		sessionService.unregisterListener(sessionStateListener);
		
		notExistingStartTime = System.currentTimeMillis();
		clearUPnPDevice();
	}
	
	/**
	 * Tells SessionService that the master is gone and then waits for every slave to turn off. A
	 * null stop checker makes this wait impossible to interrupt, and a StopException is ignored.
	 */
	@Override
	public void processMasterWaitingForSlavesTurnOffOnDisappearing() {
		
		logger.debug("Device {} processMasterWaitingForSlavesTurnOffOnDisappearing", getName());
		
		sessionService.onMasterDisappeared();

		try {
			waitForSlavesTurnOff(null);
		} catch (StopException e) {
		}
	}

	/**
	 * Master turn-on transition. It requires SessionManagement, starts transport info tracking and
	 * prepares a connection. If SessionService is Creating, it stops playback, creates a session
	 * and waits until SpeakerManagement reports the new id before activating it. If the stored
	 * session is Inactive and matches the device's id, it reactivates the session and resumes
	 * tracking a playing or paused item. Any other combination throws, which makes the turn-on
	 * fail.
	 */
	@Override
	public String processMasterTurningOn1(TransitionStopChecker transitionStopChecker) throws Exception {

		logger.debug("Device {} processMasterTurningOn1", getName());

		if (upnpSessionManagement1 == null) {
			throw new RuntimeException(String.format("MASTER: upnpSessionManagement is null, Does device %s support session management?",
					getName()));
		}
		
		isMasterTurnOffAfterStopRequested = false;
		
		transportInfoService.init(transitionStopChecker);
		transportInfoService.initEventListener(transitionStopChecker);
		transitionStopChecker.checkIsStopRequested();
		
		// Connection Manager PrepareForConnection
		MansionConnectionManager1.PrepareForConnectionOutput prepareOutput = upnpConnectionManager.prepareForConnection("", "", "0", "Input");
		connectionID = prepareOutput.getConnectionId();
		transitionStopChecker.checkIsStopRequested();

		// Create new session if state is creating 
		String result = "default";
		if (sessionService.getSessionState() == SessionService.SessionState.Creating) {
								
			transportInfoService.beforeStop(transitionStopChecker);
			// Existing playback on the device is stopped, and the method waits for the stopped
			// state before a new session is created.
			upnpAvtTransport1.stop();
			transitionStopChecker.checkIsStopRequested();
			transportInfoService.waitForStopped();
			transitionStopChecker.checkIsStopRequested();
						
			String newSessionId = upnpSessionManagement1.createSession(null);
			// Activating the session waits for the device's own SpeakerManagement event, so the
			// session id is confirmed by the device before SessionService treats the session as
			// active.
			waitForSpeakerMngmntSessionId(transitionStopChecker, newSessionId);
			sessionService.activateSession(newSessionId);
			logger.debug("MASTER: Session created. ID:" + newSessionId);
		}
		else
		if (sessionService.getSessionState() == SessionService.SessionState.Inactive &&
				sessionService.getSessionId().equalsIgnoreCase(sessionMngmntSessionId)
		) {
			sessionService.onMasterReappeared(this);
			logger.debug("MASTER: Session exists and matches. Session Reactivated. SessionID:" + sessionMngmntSessionId);

			TransportInfoService.NemoTransportInfo transportInfo = transportInfoService.getTransportInfo();
			MediaItem mediaItemMeta = transportInfoService.getMediaItemFromTransportMetadata();
			
			if (mediaItemMeta != null) {
				if (transportInfo.transportState == TransportInfo.TransportState.PLAYING) {
					logger.debug("MASTER: is playing now");
					this.mediaItemMeta = mediaItemMeta;
					
					transportInfoService.setPlaying();
					currentPositionService.startPlayingProgressMonitoring(mediaItemMeta, transportInfoService);
					logger.debug("  -> move to PLAYING state");
					result = "masterTurnedOnPlaying";
				}
				else
				if (transportInfo.transportState == TransportInfo.TransportState.PAUSED_PLAYBACK) {
					logger.debug("MASTER: is paused");
					this.mediaItemMeta = mediaItemMeta;
					
					transportInfoService.setPaused();
					currentPositionService.initPaused(mediaItemMeta, transportInfoService);
					logger.debug("  -> move to PAUSE state");
					result = "masterTurnedOnPaused";
				}
			}
		}
		else {
			// wrong state of existing session
			String message = String.format(
					"MASTER: Wrong state of existing session: %s or sessionId doesn't match: storedSessionId: %s  device's sessionId: %s",
					sessionService.getSessionState(), sessionService.getSessionId(), sessionMngmntSessionId);
			throw new RuntimeException(message);
		}
		
		return result;
	}
	
	/**
	 * Builds one message from the last exception and the state it occurred in, then sends it to
	 * both the UI and the error logger together with the current media URI, which may be null.
	 */
	@Override
	public void processMasterTurningOnError() {

		Exception lastException = stateMachine.getLastException();

		String errorMessage = String.format("Device %s processMasterTurningOnError: Previous state: %s Error: %s",
				getName(), stateMachine.getLastExceptionState(), lastException != null ? lastException.getMessage() : null);
		
		logger.error(errorMessage);
		mansionUIService.notifyUIAboutErrorOccurred(errorMessage);
		errorLoggerService.logError(errorMessage, mediaItemUri);

	}

	/**
	 * Destroys the SessionService session on the device; a UPnP failure is logged and the local
	 * SessionManagement id is cleared anyway.
	 */
	@Override
	public void processMasterUserTurningOff() {
		
		logger.debug("Device {} processMasterUserTurningOff", getName());

		// Destroy session
		String sessionId = sessionService.getSessionId();
		if (sessionId != null) {
			logger.debug("MASTER Destroying session: {}", sessionId);
			try {
				upnpSessionManagement1.destroySession(sessionId);
			} catch (UPnPException e) {
				logger.warn("Exception while sending destroySession request to master device {} Error: {}", getName(), e);
			}
			sessionMngmntSessionId = null;
		}
	}

	/**
	 * Unlike the disappearing variant, this wait receives the transition's stop checker, so it can
	 * be aborted with StopException.
	 */
	@Override
	public void processMasterWaitingForSlavesTurnOff(TransitionStopChecker transitionStopChecker) throws StopException {
		
		logger.debug("Device {} processMasterWaitingForSlavesTurnOff", getName());
		
		sessionService.onMasterTurnedOff();
		
		waitForSlavesTurnOff(transitionStopChecker);
	}

	/**
	 * Completes the connection if one was prepared, ignoring UPnP failures, then finishes
	 * transport tracking and clears the turn-off-after-stop flag.
	 */
	@Override
	public void processMasterTurningOff() {

		logger.debug("Device {} processMasterTurningOff", getName());
		
		// Connection Manager ConnectionComplete
		if (connectionID != null) {
			try {
				upnpConnectionManager.connectionComplete(connectionID);
			} catch (UPnPException e) {
				logger.warn("Exception while sending connectionComplete request to master device {} Error: {}", getName(), e);
			}
		}
		
		transportInfoService.finish();
		isMasterTurnOffAfterStopRequested = false;
	}
	
	/**
	 * Start-playing transition. It stops old progress monitoring, starts transport tracking and
	 * optionally stops the current item when the same URI was requested again. It then sets the
	 * URI with metadata XML built from mediaItemMeta, starts playback, waits for the device to
	 * report playing and finally starts progress monitoring for the new item.
	 */
	@Override
	public void processMasterStartingPlaying1(TransitionStopChecker transitionStopChecker) throws Exception {

		currentPositionService.stopPlayingProgressMonitoring();
		
		transportInfoService.start();

		if (stopAfterMediaItemEqualRequested) {
			upnpAvtTransport1.stop();
			stopAfterMediaItemEqualRequested = false;
		}

		transitionStopChecker.checkIsStopRequested();

		String mediaItemMetaXMLString = MediaItemMetaBuilder.build(mediaItemMeta);
		upnpAvtTransport1.setAVTransportURI(mediaItemUri,
											mediaItemMetaXMLString);

		logger.debug("AVTransport uri set to master");
		transitionStopChecker.checkIsStopRequested();

		upnpAvtTransport1.play();
		logger.debug("play on master");
		transitionStopChecker.checkIsStopRequested();

		transportInfoService.waitForStartPlaying(transitionStopChecker);

		currentPositionService.startPlayingProgressMonitoring(mediaItemMeta, transportInfoService);
	}
	
	/**
	 * An exception passed in by the caller takes priority over the state machine's last exception;
	 * either way the report goes to the log, the UI and the error logger.
	 */
	@Override
	public void processMasterPlayingError(Exception processMasterPlayingError) {
		
		Exception lastException;

		if (processMasterPlayingError != null) {
			lastException = processMasterPlayingError;
		}
		else {
			lastException = stateMachine.getLastException();
		}

		String errorMessage = String.format("Device %s processMasterPlayingError: Previous state: %s Error: %s",
				getName(), stateMachine.getLastExceptionState(), lastException != null ? lastException.getMessage() : null);

		logger.error(errorMessage);
		mansionUIService.notifyUIAboutErrorOccurred(errorMessage);
		errorLoggerService.logError(errorMessage, mediaItemUri);
		
	}

	/**
	 * Stops progress monitoring, then asks the device to stop and waits for the stopped state.
	 * Failures are logged, and the finally block always clears the media item and stops transport
	 * tracking, so the master ends up without a current item even when the device call fails.
	 */
	@Override
	public void processMasterStopping(TransitionStopChecker transitionStopChecker) throws StopException {

		logger.debug("processMasterStopping()");

		currentPositionService.stopPlayingProgressMonitoring();
		try {

			transportInfoService.beforeStop(transitionStopChecker);
			transitionStopChecker.checkIsStopRequested();
			
			upnpAvtTransport1.stop();
			transitionStopChecker.checkIsStopRequested();
			
			transportInfoService.waitForStopped();
		}
		catch(Exception t) {
			logger.warn(String.format("Exception occurred while trying to stop playing on device: %s", getName()), t);
		}
		finally {
			this.mediaItemMeta = null;
			this.mediaItemUri = null;
			transportInfoService.stop();
		}

	}

	/**
	 * The pause is sent before progress monitoring is paused, and the method then blocks until
	 * transport info reports the paused state or the stop checker fires.
	 */
	@Override
	public void processMasterPausing(TransitionStopChecker transitionStopChecker) throws Exception {
		
		upnpAvtTransport1.pause();

		currentPositionService.pausePlayingProgressMonitoring();
		transportInfoService.waitForPaused(transitionStopChecker);
	}

	@Override
	public void processMasterResuming(TransitionStopChecker transitionStopChecker) throws Exception {

		upnpAvtTransport1.play();

		currentPositionService.resumePlayingProgressMonitoring();
		transportInfoService.waitForResumed(transitionStopChecker);
		
	}
	
	/**
	 * Runs on the master instance on behalf of a slave. The slave's UDN loses its uuid: prefix
	 * before it is added to the current session; for example, uuid:1234 becomes 1234.
	 */
	void masterAddSlaveToSession(PureStreamDevice slave) throws UPnPException {
		logger.debug("Device {} masterAddSlaveToSession Slave: {}", getName(), slave.getName());

		String slaveUUID = udnToUUID(slave.uPnPDevice.getUDN());
		upnpSessionManagement1.addUnitToSession(sessionService.getSessionId(), slaveUUID);
	}

	void masterRemoveSlaveFromSession(PureStreamDevice slave) throws UPnPException {
		logger.debug("Device {} masterRemoveSlaveFromSession Slave: {}", getName(), slave.getName());

		String slaveUUID = udnToUUID(slave.uPnPDevice.getUDN());
		upnpSessionManagement1.removeUnitFromSession(sessionService.getSessionId(), slaveUUID);
	}

	/**
	 * Slave turn-on transition. It requires SessionManagement and waits for the session to become
	 * Active, which can throw StopException. It refuses to join a master that is turning off.
	 * After asking the master to add this unit, it waits until this device's SpeakerManagement
	 * session id equals the session id.
	 */
	@Override
	public void processSlaveUserTurningOn(TransitionStopChecker transitionStopChecker) throws Exception {
		
		logger.debug("Device {} processSlaveUserTurningOn", getName());

		if (upnpSessionManagement1 == null) {
			throw new RuntimeException(String.format("SLAVE: upnpSessionManagement is null, Does device %s support session management?",
					getName()));
		}

		waitForActiveSession(transitionStopChecker);

		// At this point the session is Active, and the code relies on SessionService then
		// returning a master.
		PureStreamDevice masterDevice = sessionService.getMaster();
		if (masterDevice.getState().isTurningOff()) {
			throw new RuntimeException("Master is just being turned off");
		}
		else {
			// add slave to session
			masterDevice.masterAddSlaveToSession(this);
		}

		waitForSpeakerMngmntSessionId(transitionStopChecker, sessionService.getSessionId());
	}
	
	/**
	 * Asks the master to drop this unit from the session; with no master there is no session to
	 * leave, and a UPnP failure is only logged.
	 */
	@Override
	public void processSlaveUserTurningOff() {
		
		PureStreamDevice masterDevice = sessionService.getMaster();
		if (masterDevice != null) {
			try {
				// Remove slave from session (if error occurred, there is nothing to do)
				masterDevice.masterRemoveSlaveFromSession(this);
			}
			catch (UPnPException e) {
				logger.error("Device {}: Error occurred while turning off slave", e);
			}
		}
		else {
			logger.debug("Device {}: processSlaveUserTurningOff: master doesn't exist -> not removing from session");
		}
	}
	
	@Override
	public void processSlaveTurningOnError() {
		
		Exception lastException = stateMachine.getLastException();
		
		String errorMessage = String.format("Device %s processSlaveTurningOnError: Previous state: %s Error: %s",
				getName(), stateMachine.getLastExceptionState(), lastException != null ? lastException.getMessage() : null);

		logger.error(errorMessage);
		mansionUIService.notifyUIAboutErrorOccurred(errorMessage);
		errorLoggerService.logError(errorMessage, mediaItemUri);
	}
	
	/**
	 * Receives SpeakerManagement session id events. It stores the id and wakes any waiter in
	 * waitForSpeakerMngmntSessionId. If the id no longer matches the SessionService session, it
	 * turns this master or slave off, except during MasterTurningOn1 or SlaveTurningOn, where the
	 * id is expected to change. Listeners are notified of the session change in every case.
	 */
	SessionIdChangeListener speakerMngmntSessionIdChangeListener = 
			new SessionIdChangeListener() {
				
				@Override
				public void onSessionIdChanged(String sessionId) {
					logger.debug("Device {}: Event from SpeakerManagement: new SessionId: {}", getName(), sessionId);
					speakerMngmntSessionId = sessionId;
					// Wakes whichever wait object the wrapper currently holds with the value true;
					// the waiter compares the ids itself after waking.
					waitForSpeakerMngmntSessionIdUtilWrapper.notify(true);
					if (speakerMngmntSessionId == null || !speakerMngmntSessionId.equalsIgnoreCase(sessionService.getSessionId())) {
						final DeviceState state = getState();
						if (state.isMaster() && state != DeviceState.MasterTurningOn1) {
							masterTurnOff();
						}
						else
						if (state.isSlave() && state != DeviceState.SlaveTurningOn) {
							slaveTurnOff();
						}
					}
					notifySessionChange(sessionService.getSessionId(), speakerMngmntSessionId);
				}
			};
	
	/**
	 * Reacts to SessionService state changes. A Discovered device whose SpeakerManagement id
	 * matches a newly Active session, and which is not that session's master, turns on as a slave.
	 * A slave turns off when the session leaves Active. Session change listeners are notified
	 * either way.
	 */
	SessionService.SessionStateListener sessionStateListener = new SessionService.SessionStateListener() {
		@Override
		public void onSessionStateChanged(SessionService.SessionStateChangeEvent event) {
			
			SessionService.SessionState newSessionState = event.getNewSessionState();

			synchronized (this) {
				if (getState() == DeviceState.Discovered &&
					newSessionState == SessionService.SessionState.Active &&
					event.getSessionId().equalsIgnoreCase(speakerMngmntSessionId) &&
					event.getMaster() != PureStreamDevice.this) {

					logger.debug("Device {}: Session is now Active and this device (other than master) belongs to the session -> Turn on slave", getName()); 
					
					slaveTurnOn();		
				}
				else
				if (isSlave() &&
					event.getOldSessionState() == SessionService.SessionState.Active &&
					newSessionState != SessionService.SessionState.Active) {
					
					logger.debug("Device {}: Session is not Active anymore and this slave device belongs to the session -> Turn off slave", getName()); 

					slaveTurnOff();
				}
			}

			notifySessionChange(event.getSessionId(), speakerMngmntSessionId);
		}
	};

	/**
	 * Subscribes to connection id events. A change is acted on only when an id was already known
	 * and the new one differs. For example, a stored id of 5 and an event carrying 7 update the
	 * field and stop a master that is on or turning on. While the stored id is null, events are
	 * ignored. A subscription failure is only logged.
	 */
	private void subscribeForConnectionIDChanges() {
		try {
			new MansionConnectionManagerSubscriptionHelper(upnpConnectionManager)
				.subscribeForConnectionIDChanges(new ConnectionIDChangeListener() {
				
				@Override
				public void onConnectionIDChanged(String connectionID) {

					if (PureStreamDevice.this.connectionID != null && !PureStreamDevice.this.connectionID.equals(connectionID)) {
						logger.debug("ConnectionID changed, old:{}, new:{}, device:{}", 
								PureStreamDevice.this.connectionID, connectionID, getName());
						PureStreamDevice.this.connectionID = connectionID;

						if (isMaster() && (isTurnedOn() || getState() == DeviceState.MasterTurningOn1)) {
							// if device turned off -> no notification
							logger.debug("Stopping playing master after connectionID changed, device:{}", getName());
							masterStop();
						}
					}
				}
			
				});
		} catch (Exception e) {
			logger.error("Cannot subscribe for connection manager events (connection Id changes)", e);
		}
	}
	
	/**
	 * The multiroom service itself is the subscriber, so group changes go straight to it; without
	 * SpeakerManagement there is no subscription.
	 */
	private void subscribeForMultiroomGroupChangedEvents() {
		if (upnpSpeakerManagement != null) {
			try {
				new SpeakerManagementSubscriptionHelper(upnpSpeakerManagement)
						.subscribeForGroupsChanges(multiroomGroupsService);
			} catch (Exception e) {
				logger.error(
						"SpeakerManagement event (groups) subscription failed for device {} failed, e:{}",
						getName(), e); 
			}
		}
	}

	/**
	 * Without SpeakerManagement no session id events arrive, so a device cannot learn that it
	 * joined a session as a slave and waitForSpeakerMngmntSessionId waits until stopped.
	 */
	private void subscribeForSpeakerMngmntSessionIdChanges() {
		if (upnpSpeakerManagement != null) {
			try {
				new SpeakerManagementSubscriptionHelper(upnpSpeakerManagement)
						.subscribeForSessionIdChanges(speakerMngmntSessionIdChangeListener);
			} catch (Exception e) {
				logger.error(
						"SpeakerManagement event (sessionId) subscription failed for device {} failed, e:{}",
						getName(), e); 
			}
		}
	}

	/**
	 * Only LastChangedEvent instances are passed on; other event types from the rendering control
	 * are dropped.
	 */
	private void subscribeForRenderingControlLastChangeEvents() {
		try {
			SubscriptionManager.getInstance().subscribe(upnpRenderingControl1,
					new UPnPEventListener() {

						public void eventOccurred(UPnPEvent event) {

							if (event instanceof LastChangedEvent) {
								onRenderingControlLastChangeEvent((LastChangedEvent) event);
							}
						}

					});
		} catch (Exception e) {
			logger.error(String.format(
					"RenderingControl1 event subscription failed for device %s failed",
					getName()), e);
		}
	}

	/**
	 * Support is inferred from the service description declaring the A_ARG_Type_IdentifyPattern
	 * state variable; if the service or its description is missing, the flag keeps its previous
	 * value.
	 */
	private void fetchIdentifyMeSupported() {
		if (upnpSpeakerManagement == null) {
			logger.debug(
					"IdentifyMe is not supported for device:{} - No SpeakerManagement service",
					uPnPDevice.getFriendlyName());
		} else {
			UPnPServiceDescription serviceDescription = upnpSpeakerManagement
					.fetchIfNeededAndReturnUPnPServiceDescription();
			if (serviceDescription == null) {
				logger.debug(
						"IdentifyMe is not supported for device:{} - Cannot fetch SpeakerManagement service description",
						uPnPDevice.getFriendlyName());
			} else {
				UPnPStateVariable identifyPatternVar = serviceDescription
						.getUPnPStateVariableForName("A_ARG_Type_IdentifyPattern");
				identifyMeSupported = identifyPatternVar != null;
				if (identifyMeSupported) {
					logger.debug(
							"IdentifyMe supported (A_ARG_Type_IdentifyPattern variable found) for device:{}",
							this);
				} else {
					logger.debug(
							"IdentifyMe not supported (A_ARG_Type_IdentifyPattern variable was not found) for device:{}",
							this);
				}
			}
		}
	}

	/**
	 * A UPnP failure leaves multiChannelSpeakerInfo at its previous value, which disables renaming
	 * and pairing if it was never read.
	 */
	private void fetchMultiChannelSpeakerInfo() {
		if (upnpSpeakerManagement == null) {
			logger.debug(
					"MultiChannel is not supported for device:{} - No SpeakerManagement service",
					uPnPDevice.getFriendlyName());
		} else {
			try {
				logger.debug(
						"Getting MultiChannelSpeaker info for device:{}",
						uPnPDevice.getFriendlyName());
				multiChannelSpeakerInfo = upnpSpeakerManagement
						.getMultiChannelSpeaker();
			} catch (UPnPException e) {

				logger.warn(
						String.format(
								"Cannot obtain MultiChannelSpeakerInfo of uPnPDevice (UDN:%s Name:%s). Exception: %s",
								uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(),
								e.getMessage()));
			}
		}
	}

	/**
	 * Pairing needs the MCSID state variable in the SpeakerManagement description as well as the
	 * multi-channel info.
	 */
	private void fetchSpeakerManagementMcsIdVariable() {
		if (upnpSpeakerManagement == null) {
			logger.debug(
					"Pairing is not supported for device:{} - No SpeakerManagement service",
					uPnPDevice.getFriendlyName());
		} else {
			UPnPServiceDescription serviceDescription = upnpSpeakerManagement
					.fetchIfNeededAndReturnUPnPServiceDescription();
			if (serviceDescription == null) {
				logger.debug(
						"Pairing  is not supported for device:{} - Cannot fetch SpeakerManagement service description",
						uPnPDevice.getFriendlyName());
			} else {
				UPnPStateVariable mcsIdVar = serviceDescription
						.getUPnPStateVariableForName("MCSID");
				mcsIdVariablePresent = mcsIdVar != null;
				if (!mcsIdVariablePresent) {
					logger.debug(
							"Pairing  is not supported for device:{} - (MCSID variable was not found)",
							uPnPDevice.getFriendlyName());
				}
			}
		}
	}

	/**
	 * On failure the previous value is kept; after a disappearance that value is null, so the
	 * device is then not seen as a slave.
	 */
	private void fetchSpeakerMngmntSessionId() {
		if (upnpSpeakerManagement == null) {
			logger.debug(
					"Session Id cannot be fetched for device:{} - No SpeakerManagement service",
					uPnPDevice.getFriendlyName());
		} else {
			try {
				speakerMngmntSessionId = upnpSpeakerManagement.getSession();
			} catch (UPnPException e) {
				logger.warn(
						"Cannot obtain SessionId from upnpSpeakerManagment, device:{}, exception:{}",
						getName(), e);
			}
		}
	}

	/**
	 * This is the id that discovery and master turn-on compare with SessionService to recognise
	 * the session's master.
	 */
	private void fetchSessionMngmntSessionId() {
		if (upnpSessionManagement1 == null) {
			logger.debug(
					"Session Id cannot be fetched for device:{} - No SessionManagement service",
					uPnPDevice.getFriendlyName());
		} else {
			try {
				sessionMngmntSessionId = upnpSessionManagement1.getSession().getSessionId();
			} catch (UPnPException e) {
				logger.warn(
						"Cannot obtain SessionId from SessionManagement, device:{}, exception:{}",
						getName(), e);
			}
		}
	}
	
	/**
	 * A failure leaves transformsInfo unchanged, so bass and treble stay unsupported and read as
	 * -1 until an event arrives.
	 */
	private void fetchTransformsInfo() {
		logger.debug("Getting TransformsInfo for device:{}", getName());
		
		try {
			transformsInfo = upnpRenderingControl1.getTransforms();
		} catch (UPnPException e) {
			logger.warn(
					"Cannot obtain TransformsInfo from upnpRenderingControl1, device:{}, exception:{}",
					getName(), e);
		}
	}
	
	/**
	 * Marks the mute change as pending, notifies listeners with the target value at once, and then
	 * calls the device on a background thread. The task builds a fresh RenderingControl1 from the
	 * current uPnPDevice instead of using the cached service, and a failure is only logged.
	 */
	private void startChangingMuteOnDevice(final boolean targetMuteState) {
		
		logger.debug("Device {} startChangingMuteOnDevice({})",
				getName(), targetMuteState);

		getVolumeInfo().setMuteChanging(targetMuteState);
		
		notifyMuteChanged(targetMuteState);
		
		// set mute on device
		BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
					RenderingControl1 renderingControl = new RenderingControl1(uPnPDevice);
					renderingControl.setMute(targetMuteState);
				} catch (Exception e) {
					logger.error(String.format("RenderingControl1.setMute for device %s failed", getName()), e);
				}
			}
		});
	}
	
  /**
   * Blocks a slave turn-on until the session is Active. In one synchronized SessionService call it
   * decides: already Active means no wait, Creating means register a listener and wait, and any
   * other state throws StopException. Doing the check and the registration together keeps a change
   * from slipping in between them. The listener reports false for None, Inactive or
   * ForcedDeactivation, which also ends in StopException, and the listener is always removed.
   */
  private void waitForActiveSession(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
	final WaitForEventWithValueUtil<Boolean> waitForActiveSessionUtil = new WaitForEventWithValueUtil<Boolean>();
	// A stop request on the transition also wakes this wait, and the following
	// checkIsStopRequested then throws.
	transitionStopChecker.notifyStopRequestTo(waitForActiveSessionUtil);
	
	final SessionService.SessionStateListener sessionStateListener = new SessionService.SessionStateListener() {
		@Override
		public void onSessionStateChanged(SessionService.SessionStateChangeEvent event) {

			SessionService.SessionState newSessionState = event.getNewSessionState();

			if (newSessionState == SessionService.SessionState.Active) {
				waitForActiveSessionUtil.notifyEvent(true);
			}
			else
			if (newSessionState == SessionService.SessionState.None || newSessionState == SessionService.SessionState.Inactive || newSessionState == SessionService.SessionState.ForcedDeactivation) {
				waitForActiveSessionUtil.notifyEvent(false);
			}
		}
	};
	

	try {
	
		boolean isWaitNeeded =	sessionService.doSynchronizedWithResult(new ReturningRunnable<Boolean>() {
					
					@Override
					public Boolean run() throws StopException {

						final SessionService.SessionState currentState = sessionService.getSessionState();

						boolean result;
						
						if (currentState == SessionService.SessionState.Active) {
							logger.debug("waitForActiveSession: Session is already active. Waiting is not needed");
							result = false;
						}
						else 
						if (currentState != SessionService.SessionState.Creating) {
							logger.debug("waitForActiveSession: Session is {}. Not waiting, but stop continuation of SlaveTurningOn", currentState);
							throw new StopException();
						}
						else {
							logger.debug("waitForActiveSession: Session is {}. Waiting is needed", currentState);
							sessionService.registerListener(sessionStateListener);
							result = true;
						}

						return result;
					}
				});


		if (isWaitNeeded) {

			logger.debug("Start waiting for session active ({})",
					waitForActiveSessionUtil);

			waitForActiveSessionUtil.waitForEvent();

			Boolean sessionActiveReached = waitForActiveSessionUtil.getValue();

			logger.debug(
					"Waiting for session activation finished. isStopped?:{}  sessionState: {} sessionActiveReached:{}",
					transitionStopChecker.isStopRequested(),
					sessionService.getSessionState(), sessionActiveReached);

			transitionStopChecker.checkIsStopRequested();
			
			if (!sessionActiveReached) {
				throw new StopException();
			}
		}
	} finally {
		sessionService.unregisterListener(sessionStateListener);
	}	}

	/**
	 * Returns at once when the current SpeakerManagement id already equals the expected one,
	 * ignoring case. Otherwise it registers a fresh wait object with the wrapper, so that the
	 * session id listener can wake it, and waits for the next id event. If that event still
	 * carries another id, it throws. For example, expecting S1 and receiving S0 fails the
	 * transition.
	 */
	private void waitForSpeakerMngmntSessionId(TransitionStopChecker transitionStopChecker, String expectedMngmntSessionId) throws StopException, Exception {

		if (speakerMngmntSessionId == null || !speakerMngmntSessionId.equalsIgnoreCase(expectedMngmntSessionId)) {
			try {
				// If speakerMngntSessionId is not expected, wait for event
				final WaitForEventWithValueUtil<Boolean> waitUtil = waitForSpeakerMngmntSessionIdUtilWrapper.createNew();
				transitionStopChecker.notifyStopRequestTo(waitUtil);

				logger.debug("Start waiting for change of speakerMngmnt SessionId ({})",
						waitUtil);

				waitUtil.waitForEvent();

				logger.debug(
						"Waiting for change of speakerMngmnt SessionId finished. isStopped?:{}  speakerMngntSessionId:{}",
						transitionStopChecker.isStopRequested(),
						speakerMngmntSessionId);
				transitionStopChecker.checkIsStopRequested();
				
				if (speakerMngmntSessionId == null || !speakerMngmntSessionId.equalsIgnoreCase(expectedMngmntSessionId)) {
					String errorMessage = String.format(
							"New sessionId (from SpeakerMngmnt): %s is not expected one: %s",
							speakerMngmntSessionId, expectedMngmntSessionId
						);
					throw new RuntimeException(errorMessage);
				}
			} finally {
				// The wrapper is reset in every case, so a later event does not signal a wait
				// object that is no longer used.
				waitForSpeakerMngmntSessionIdUtilWrapper.reset();
			}
		}
	
	}
  
	/**
	 * Hand-off point between speakerMngmntSessionIdChangeListener and
	 * waitForSpeakerMngmntSessionId, holding the wait object that is current at the time.
	 */
	final WaitUtilWrapper waitForSpeakerMngmntSessionIdUtilWrapper = new WaitUtilWrapper();
  
  /**
   * Waits for MasterPausing to resolve. The state is checked and the listener registered under the
   * stateMachine lock, so no transition can happen in between. The wait itself runs outside the
   * lock. MasterPaused ends with success; any other new state, such as MasterStopping, ends with
   * StopException.
   */
  private void waitForPaused(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
	final WaitForEventWithValueUtil<Boolean> waitForPausedState = new WaitForEventWithValueUtil<Boolean>();
	transitionStopChecker.notifyStopRequestTo(waitForPausedState);
	
	final StateChangeListener stateChangeListener = new StateChangeListener() {
	    @Override
	    public void onStateChanged(PureStreamDevice pureStreamDevice,
								   DeviceState fromState, DeviceState toState) {
	      // Re-entering MasterPausing is not a result, so it does not wake the waiter.
	      if (toState != DeviceState.MasterPausing) {
			waitForPausedState.notifyEvent(toState == DeviceState.MasterPaused);
	      }
	    }
	};

	try {
		synchronized (stateMachine) {
			final DeviceState masterState = getState();
			if (masterState == DeviceState.MasterPaused) {
				logger.debug("waitForPaused: Master state is {}. Waiting is not needed", masterState);
				return;
			}
			else
			if (masterState != DeviceState.MasterPausing) {
				logger.debug("waitForPaused: Master state is {}. Not waiting, but stop continuation of MasterPausing", masterState);
				throw new StopException();
			}
			else {
				logger.debug("waitForPaused: Master state is {}. Waiting for master paused is needed", masterState);
				addStateChangeListener(stateChangeListener);
			}
		}
		
		logger.debug("Start waiting for master paused ({})", waitForPausedState);

		waitForPausedState.waitForEvent();

		Boolean pausedReached = waitForPausedState.getValue();

		logger.debug(
				"Waiting for master paused finished. isStopped?: {}   state: {} pausedReached:{}",
				transitionStopChecker.isStopRequested(), getState(), pausedReached);

		transitionStopChecker.checkIsStopRequested();
		
		if (!pausedReached) {
			throw new StopException();
		}
	} finally {
		removeStateChangeListener(stateChangeListener);
	}
  }
  
  /**
   * Mirror of waitForPaused for resuming: success only when MasterResuming leads to MasterPlaying,
   * and StopException for any other resulting state or for a stop request.
   */
  private void waitForResumed(TransitionStopChecker transitionStopChecker) throws StopException, Exception {
	final WaitForEventWithValueUtil<Boolean> waitForPlayingStateAfterResuming = new WaitForEventWithValueUtil<Boolean>();
	transitionStopChecker.notifyStopRequestTo(waitForPlayingStateAfterResuming);
	
	final StateChangeListener stateChangeListener = new StateChangeListener() {
	    @Override
	    public void onStateChanged(PureStreamDevice pureStreamDevice,
								   DeviceState fromState, DeviceState toState) {
	      if (toState != DeviceState.MasterResuming) {
			waitForPlayingStateAfterResuming.notifyEvent(toState == DeviceState.MasterPlaying);
	      }
	    }
	};

	try {
		synchronized (stateMachine) {
			final DeviceState masterState = getState();
			if (masterState == DeviceState.MasterPlaying) {
				logger.debug("waitForResumed: Master state is {}. Waiting is not needed", masterState);
				return;
			}
			else
			if (masterState != DeviceState.MasterResuming) {
				logger.debug("waitForResumed: Master state is {}. Not waiting, but stop continuation of MasterResuming", masterState);
				throw new StopException();
			}
			else {
				logger.debug("waitForResumed: Master state is {}. Waiting for master resumed is needed", masterState);
				addStateChangeListener(stateChangeListener);
			}
		}
		
		logger.debug("Start waiting for master playing after resuming ({})", waitForPlayingStateAfterResuming);

		waitForPlayingStateAfterResuming.waitForEvent();

		Boolean playingReached = waitForPlayingStateAfterResuming.getValue();

		logger.debug(
				"Waiting for master playing finished. isStopped?: {}   masterState: {} masterPausedReached:{}",
				transitionStopChecker.isStopRequested(), getState(), playingReached);

		transitionStopChecker.checkIsStopRequested();
		
		if (!playingReached) {
			throw new StopException();
		}
	} finally {
		removeStateChangeListener(stateChangeListener);
	}
  }

	/**
	 * Blocks until no device other than this master is in the turned-on collection. A null checker
	 * makes the wait impossible to stop. The listener is woken on any turn-on or turn-off change
	 * and signals only when no slaves remain.
	 */
	private void waitForSlavesTurnOff(TransitionStopChecker transitionStopChecker)
			throws StopException {

		if (!areSlavesTurnedOn(PureStreamDevice.this)) {
			logger.debug("No slaves -> not waiting for slaves turnoff");
		} else {
			// There is at least one slave -> wait for all turned off
			final WaitForEventUtil waitForSlavesTurnedOff = new WaitForEventUtil();
			if (transitionStopChecker != null) {
				transitionStopChecker
						.notifyStopRequestTo(waitForSlavesTurnedOff);
			}

			TurnedOnDevicesCollection.ChangeListener turnedOnDevicesCollectionListener = new TurnedOnDevicesCollection.ChangeListener() {

				@Override
				public void deviceTurnedOn(PureStreamDevice turnedOnDevice) {
					notifyIfNoSlaves();
				}

				@Override
				public void deviceTurnedOff(PureStreamDevice turnedOffDevice) {
					notifyIfNoSlaves();
				}

				// Called for turn-ons as well, so a slave that turns on and off again still leads
				// to a fresh check instead of a missed signal.
				public void notifyIfNoSlaves() {
					if (!areSlavesTurnedOn(PureStreamDevice.this)) {
						waitForSlavesTurnedOff.notifyEvent();
					}
				}
			};
			try {
				turnedOnDevicesCollection
						.registerChangeListener(turnedOnDevicesCollectionListener);
				// The check is repeated after the listener is registered because slaves may have
				// turned off between the first check and the registration; a later turn-off reaches
				// the listener.
				if (!areSlavesTurnedOn(PureStreamDevice.this)) {
					// Already there are no slaves (because of asynchronous handling)
					logger.debug("No slaves -> not waiting for slaves turnoff");
				} else {
					logger.debug("Start waiting for slaves ({})",
							waitForSlavesTurnedOff);

					waitForSlavesTurnedOff.waitForEvent();

					logger.debug("Waiting for slaves finished. isStopped? "
							+ (transitionStopChecker != null ? transitionStopChecker
									.isStopRequested() : "notstoppable"));

					if (transitionStopChecker != null) {
						transitionStopChecker.checkIsStopRequested();
					}
				}
			} finally {
				turnedOnDevicesCollection
						.unregisterChangeListener(turnedOnDevicesCollectionListener);
			}
		}

	}

	/**
	 * Reports whether any device other than the given master is turned on. For example, a
	 * collection holding only the master gives false, while one holding the master and one slave,
	 * or any single other device, gives true.
	 */
	private boolean areSlavesTurnedOn(PureStreamDevice masterDevice) {
		List<PureStreamDevice> turnedOnDevices = turnedOnDevicesCollection.getAll();
		return ! (turnedOnDevices.isEmpty() ||
				  turnedOnDevices.size() == 1 && turnedOnDevices.get(0) == masterDevice);
	}
	
	/**
	 * Called when the device stops playing on its own. A transport status other than OK takes the
	 * error exit, carrying an exception whose message names the new transport state and status,
	 * plus any non-standard status in parentheses. An OK status means the track completed and
	 * takes the onComplete exit.
	 */
	private void chooseExitOnTrackCompletionOrError() {
		
		if (transportInfoService.getTransportInfo().getTransportStatus() != TransportInfo.TransportStatus.OK) {

			// Error
			TransportInfoService.NemoTransportInfo transportInfo = transportInfoService.getTransportInfo();
			String nonStandardTransportStatus = transportInfo.getNonStandardTransportStatus();
			String suffix = nonStandardTransportStatus != null ? "(" + nonStandardTransportStatus + ")" : "";
			
			String exceptionMessage = String.format(
					"TransportInfo change: From:(PLAYING,OK) to:(%s,%s%s)---> error!!!",
					transportInfo.getTransportState(),
					transportInfo.getTransportStatus(),
					suffix);

			stateMachine.chooseExit("error", false, new ContextVariables("masterPlayingError", new Exception(exceptionMessage)));
		} else {
			// Track playing complete
			stateMachine.chooseExit("onComplete", false);
		}

	}

	private void chooseExitOnError() {
		logger.error("chooseExitOnError(), device:{}, state:{}",
				this, stateMachine.getState());
		stateMachine.chooseExit("error", false);
	}

	/**
	 * Copies under the collection's monitor so callbacks run without holding it, which lets a
	 * listener register or unregister itself from inside a callback.
	 */
	private static <T> Collection<T> copyListeners(Collection<T> listenersCollection) {
		synchronized (listenersCollection) {
			return new ArrayList<T>(listenersCollection);
		}
	}
	

  
  /**
   * Each listener is called from the snapshot; a RuntimeException from one is logged and does not
   * stop the others.
   */
  private void notifyStateChange(DeviceState fromState, DeviceState toState) {
	logger.debug("notifyStateChange");
	for (StateChangeListener stateChangeListener : copyListeners(stateChangeListeners)) {
		try {
			stateChangeListener.onStateChanged(this, fromState, toState);
		} catch(RuntimeException t) {
			logger.error("Error while notifying pure stream device statechange", t);
		}
	}
  }
  
  private void notifyPairedInfoReceivedListeners() {
	logger.debug("notifyPairedInfoReceived");
	for (PairingInfoReceivedListener pairingListener : copyListeners(pairingInfoReceivedListeners)) {
		try {
			pairingListener.onPairingInfoReceived(this);
		} catch(RuntimeException t) {
			logger.error("Error while notifying pure stream device paired info received", t);
		}
	}
  }
	
  private void notifyBassValueChanged(int newValue) {
	logger.debug("notifyBassValueChanged");
	for (TransformsInfoChangedListener transformInfoChangeListener : copyListeners(transformsInfoChangedListeners)) {
		try {
			transformInfoChangeListener.onBassValueChanged(this, newValue);
		} catch(RuntimeException t) {
			logger.error("Error while notifying bass value changed", t);
		}
	}
  }

  private void notifyTrebleValueChanged(int newValue) {
	logger.debug("notifyTrebleValueChanged");
	for (TransformsInfoChangedListener transformInfoChangeListener : copyListeners(transformsInfoChangedListeners)) {
		try {
			transformInfoChangeListener.onTrebleValueChanged(this, newValue);
		} catch(RuntimeException t) {
			logger.error("Error while notifying treble value changed", t);
		}
	}
  }

	/**
	 * Resolves the host part of the URL with InetAddress. A numeric host comes back as the same
	 * address text, while a host name needs a lookup, whose failure throws UnknownHostException.
	 */
	private String getIPAddressFromURL(String urlAddr)
			throws URISyntaxException, UnknownHostException {
		URI uri = new URI(urlAddr);
		String host = uri.getHost();
		InetAddress address = InetAddress.getByName(host);

		return address.getHostAddress();
	}
	
	/**
	 * Strips the five-character uuid: prefix if present; other values, including null, are
	 * returned unchanged.
	 */
	private String udnToUUID(String udn) {
		return (udn != null && udn.startsWith("uuid:")) ? udn.substring(5) : udn;
	}
	
	/**
	 * Runs on every state transition. It notifies the device's own listeners and the item
	 * listeners, chains the pending turn-off when a stop finishes, and when MasterPlaying is
	 * reached it either handles a track that already ended or registers to be told when playback
	 * stops.
	 */
	class DeviceOperationListener implements OperationListener<DeviceState> {

		@Override
		public void onStateChanged(DeviceState fromState, DeviceState toState) {
			
			notifyStateChange(fromState, toState);
			
			notifyItemStateChange();
			
			// Turn off Master After Stop
			if (isMasterTurnOffAfterStopRequested && toState == DeviceState.MasterTurnedOn && fromState == DeviceState.MasterStopping) {
				logger.debug("Device {}: MasterTurnedOn state reached after stopping and turnoff is requested -> turn off", getName());
				stateMachine.chooseExit("masterUserTurnOff", false);
			}

			if (toState == DeviceState.MasterPlaying) {
				logger.debug("Device {}: MasterPlaying state reached", getName());
				// Playback may have ended while the start transition was still running; that case
				// is handled at once, because a listener registered now would not be told about
				// it.
				if (transportInfoService.isTrackCompleteOccurred()) {
					logger.debug(".... but playing on device finished earlier");
					chooseExitOnTrackCompletionOrError();
				}
				else {
					transportInfoService.setPlayingStoppedListener(new TransportInfoService.PlayingStoppedListener() {

						@Override
						public void onPlayingStopped(boolean isError) {
							chooseExitOnTrackCompletionOrError();
						}
					});
				}
			}
		}
	}

	public interface TransformsInfoChangedListener {
		void onBassValueChanged(PureStreamDevice device, int newValue);

		void onTrebleValueChanged(PureStreamDevice device, int newValue);
	}

	public interface PairingInfoReceivedListener {
		void onPairingInfoReceived(PureStreamDevice device);
	}

	public interface StateChangeListener {
		void onStateChanged(PureStreamDevice device, DeviceState fromState, DeviceState toState);
	}
	
	/**
	 * Each state carries three properties: whether it is stable rather than transitional, whether
	 * the device counts as turned on, and whether it belongs to the master or slave role. The
	 * discovery states have no role. For example, MasterPaused is stable, turned on and master,
	 * while MasterPausing is turned on but transitional.
	 */
	public enum DeviceState {
		NotExisting(true, false, null),
		Discovering(false, false, null),
		Discovered(true, false, null),
		Disappearing(false, false, null),
		
		MasterTurningOn1(false, false, TurnOnType.Master),
		MasterTurningOnError(false, false, TurnOnType.Master),
		MasterWaitingForSlavesTurnOff(false, false, TurnOnType.Master),
		MasterTurningOff(false, false, TurnOnType.Master),
		MasterUserTurningOff(false, false, TurnOnType.Master),
		MasterWaitingForSlavesTurnOffOnDisappearing(false, false, TurnOnType.Master),
		MasterTurnedOn(true, true, TurnOnType.Master),
		MasterStartingPlaying1(false, true, TurnOnType.Master),
		MasterPlaying(true, true, TurnOnType.Master),
		MasterStopping(false, true, TurnOnType.Master),
		MasterPlayingError(false, true, TurnOnType.Master),
		MasterPlaybackCompletion(true, true, TurnOnType.Master),
		MasterPausing(false, true, TurnOnType.Master),
		MasterPaused(true, true, TurnOnType.Master),
		MasterResuming(false, true, TurnOnType.Master),
		
		SlaveTurningOn(false, false, TurnOnType.Slave),
		SlaveTurningOnError(false, false, TurnOnType.Slave),
		SlaveTurningOff(false, false, TurnOnType.Slave),
		SlaveTransitionToTurnedOff(false, false, TurnOnType.Slave),
		SlaveTurnedOn(true, true, TurnOnType.Slave);

		boolean isStable, isTurnedOn;
		TurnOnType turnOnType = null;

		DeviceState(boolean isStable, boolean isTurnedOn, TurnOnType turnOnType) {
			this.isStable = isStable;
			this.isTurnedOn = isTurnedOn;
			this.turnOnType = turnOnType;
		}

		/**
		 * Linear membership test by identity; called with no arguments it returns false.
		 */
		public boolean in(DeviceState... states) {
			boolean found = false;
			for (DeviceState state : states) {
				if (state == this) {
					found = true;
					break;
				}
			}
			return found;
		}
		
		public boolean isDiscovered() {
			return this != NotExisting && this != Discovering && this != Disappearing;
		}

		public boolean isTurnedOn() {
			return isTurnedOn;
		}

		public boolean isStable() {
			return isStable;
		}
		
		public boolean isMaster() {
			return turnOnType == TurnOnType.Master;
		}

		public boolean isSlave() {
			return turnOnType == TurnOnType.Slave;
		}
		
		/**
		 * Error states of turning on count as turning off as well, so a device whose turn-on
		 * failed is treated like one on its way off.
		 */
		public boolean isTurningOff() {
			return in(MasterTurningOnError, MasterWaitingForSlavesTurnOff, MasterUserTurningOff, MasterTurningOff, MasterWaitingForSlavesTurnOffOnDisappearing, SlaveTurningOnError, SlaveTurningOff);
		}
	}
	
	private enum TurnOnType {
		Master,
		Slave
	}

  /**
   * Time at which processDisappearing ran, in milliseconds; -1 means no disappearance is being
   * timed, and discover resets it to that value.
   */
  private long notExistingStartTime = -1;
}
