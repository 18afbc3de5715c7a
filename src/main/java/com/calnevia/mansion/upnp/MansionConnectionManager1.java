package com.calnevia.mansion.upnp;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.ConnectionManager1;
import com.calnevia.upnp.service.ServiceNotPresentException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds clock-sync and connection actions to ConnectionManager1. Every call builds an ordered
 * argument map and invokes it on SERVICE_TYPE.
 */
public class MansionConnectionManager1 extends ConnectionManager1
{
	public static final String DEFAULT_DEVICE_CLOCK_ID = "PUREDEVICECLOCK1";
	public static final String MASTER_CLOCK_ID = "MasterClockID";
	public static final String DEVICE_CLOCK_ID = "DeviceClockID";
	public static final String X_PURE_SET_MASTER_CLOCK_ID = "X_PURE.COM_SetMasterClockID";
	public static final String PEER_CONNECTION_MANAGER = "PeerConnectionManager";
	public static final String PEER_CONNECTION_ID = "PeerConnectionID";
	public static final String REMOTE_PROTOCOL_INFO = "RemoteProtocolInfo";
	public static final String C = "c";
	public static final String DIRECTION = "Direction";
	public static final String GET_FEATURE_LIST = "GetFeatureList";
	public static final String FEATURE_LIST = "FeatureList";
	public static final String CONNECTION_ID = "ConnectionID";
	public static final String AV_TRANSPORT_ID = "AVTransportID";
	public static final String RCS_ID = "RcsID";
	public static final String PREPARE_FOR_CONNECTION = "PrepareForConnection";
	public static final String CONNECTION_COMPLETE = "ConnectionComplete";

	public MansionConnectionManager1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		super(device);
	}
	
	/**
	 * Declared here, so argMap in this class resolves to this map and not to any same-named field
	 * in a superclass.
	 */
	protected static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();
	
	static {
		// Maps each argument name to the Java type used for its value. All of them are strings.
		argMap.put(DEVICE_CLOCK_ID, String.class);
	    argMap.put(MASTER_CLOCK_ID, String.class);
	    argMap.put(REMOTE_PROTOCOL_INFO, String.class);
	    argMap.put(PEER_CONNECTION_MANAGER, String.class);
	    argMap.put(PEER_CONNECTION_ID, String.class);
	    argMap.put(C, String.class);
	    argMap.put(DIRECTION, String.class);
	    argMap.put(FEATURE_LIST, String.class);
	    argMap.put(CONNECTION_ID, String.class);
	    argMap.put(AV_TRANSPORT_ID, String.class);
	    argMap.put(RCS_ID, String.class); 	    
  	}

	/**
	 * The device clock always stays DEFAULT_DEVICE_CLOCK_ID; only the master clock id changes.
	 */
	public void setMasterClockId(String newMasterClockId) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		
		// The device clock id is put first so it precedes the master clock id in the ordered
		// request.
		inArgs.put(DEVICE_CLOCK_ID, DEFAULT_DEVICE_CLOCK_ID);
		inArgs.put(MASTER_CLOCK_ID, newMasterClockId); 
		
		invoker.invoke(SERVICE_TYPE, X_PURE_SET_MASTER_CLOCK_ID, inArgs, argMap);
	}

	/**
	 * Sets the master clock id to the beacon sync protocol value followed by
	 * <code>:</code> and the given controller id.
	 * 
	 * @param clockControllerId mac address of device to set as beaconsync controller
	 * @throws UPnPException
	 */
	public void setMasterClockIdBeaconSync(String clockControllerId) throws UPnPException {
		// Produces "<protocol value>:<controllerId>". A MAC address brings further colons after
		// this first separator.
		String newMasterClockId = SyncProtocol.BeaconSync.getValue() + ":" + clockControllerId;
		setMasterClockId(newMasterClockId);
	}
	
	/**
	 * Sets the master clock id to the NTP protocol value followed by
	 * <code>:</code> and the given server address.
	 * 
	 * @param NTPServerAddress NTP server ip address
	 * @throws UPnPException
	 */
	public void setMasterClockIdNTP(String NTPServerAddress) throws UPnPException {
		// With string concatenation a null address becomes the text "null" instead of raising an
		// error.
		String newMasterClockId = SyncProtocol.NTP.getValue() + ":" + NTPServerAddress;
		setMasterClockId(newMasterClockId);
	}
	/**
	 * <b>PrepareForConnection</b>
	 * 
	 * Prepares the device for an upcoming connection. The output variables of this call,
	 * <code>connectionID</code>, <code>avTransportID</code>, and <code>RCSID</code> identify the ConnectionManager,
	 * AVTransport and RenderingControl instances for this connection, respectively.
	 * 
	 * @param remoteProtocolInfo
	 * 			The protocolInfo of the remote side of the connection.
	 * 
	 * @param peerConnectionManager
	 * 		  This is the connectionsManagerID of the Peer (the remote connectionsManagerID).
	 * 
	 * @param peerConnectionId
	 * 		  The connectionID of the Peer.
	 * 
	 * @param directionality
	 * 		  The directionality of the connection with respect to this device. Values: Input, Output
	 * 
	 * @return An object containing connection id, av transport id, and rcs id
	 * 
	 * @throws UPnPException
	 */
	public PrepareForConnectionOutput prepareForConnection(
		String remoteProtocolInfo, 
		String peerConnectionManager, 
		String peerConnectionId, 
		String directionality) throws UPnPException 
	{
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		inArgs.put(REMOTE_PROTOCOL_INFO, remoteProtocolInfo);
		inArgs.put(PEER_CONNECTION_MANAGER, peerConnectionManager);
		inArgs.put(PEER_CONNECTION_ID, peerConnectionId);
		// The directionality value is sent under the standard Direction argument name.
		inArgs.put(DIRECTION, directionality);

		// Any id missing from the reply is stored as null. A value of another type fails on the
		// String cast.
		Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, PREPARE_FOR_CONNECTION, inArgs, argMap);
		
		String connectionId = (String) outArgs.get(CONNECTION_ID);
		String avTransportId = (String) outArgs.get(AV_TRANSPORT_ID);
		String rcsId = (String) outArgs.get(RCS_ID);
		return new PrepareForConnectionOutput(connectionId, avTransportId, rcsId);
	}

	/**
	 * <b>ConnectionComplete</b>
	 * Informs the ConnectionManager service that the connection defined by ConnectionID is to be closed.
	 * 
	 * @param connectionId The identifier of the connection that has been completed.
	 * 
	 * @throws UPnPException
	 */
	public void connectionComplete(String connectionId) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		inArgs.put(CONNECTION_ID, connectionId);

		invoker.invoke(SERVICE_TYPE, CONNECTION_COMPLETE, inArgs, argMap);
	}

	/**
	 * <b>SOAP get feature list</b>
	 * 
	 * This service action returns the device's FeatureList.
	 * 
	 * @return <code>FeatureList</code> as returned by the device.
	 * 
	 * @throws	UPnPException
	 */
	public String getFeatureList() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		// Sends no input arguments and returns null when the reply has no FeatureList.
		return (String) invoker.invoke(SERVICE_TYPE, GET_FEATURE_LIST, inArgs, argMap).get(FEATURE_LIST);
	}

	/**
	 * Object returned by <code>PrepareForConnection</code> action.
	 */
	public static class PrepareForConnectionOutput {

		String connectionId;
		String avTransportId;
		String rcsId;

		public PrepareForConnectionOutput(String connectionId, String avTransportId, String rcsId) {
			super();
			this.connectionId = connectionId;
			this.avTransportId = avTransportId;
			this.rcsId = rcsId;
		}

		/**
		 * @return The identifier for the pending ConnectionManager connection.
		 */
		public String getConnectionId() {
			return this.connectionId;
		}
		
		/**
		 * @return The identifier for the AVTransport connection.
		 */
		public String getAvTransportId() {
			return avTransportId;
		}
		
		/**
		 * @return The identifier for the rendering control connection.
		 */
		public String getRcsId() {
			return rcsId;
		}
	}

}
