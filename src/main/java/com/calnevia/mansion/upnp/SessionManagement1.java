/*
 * Wraps the device's session management service. CreateSession sends metadata and returns the new
 * session id. GetSession reads the current id and metadata into a SessionData. The remaining
 * actions destroy a session, or add or remove a unit by UUID. Every method builds an ordered
 * argument map, calls the inherited invoker with the versioned SERVICE_TYPE, and passes argMap,
 * which types SessionID, Metadata and UUID as strings. The destroy, add and remove actions take a
 * session id under the same SessionID argument that createSession and getSession return.
 */
package com.calnevia.mansion.upnp;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.AbstractService;
import com.calnevia.upnp.service.ServiceNotPresentException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionManagement1 extends AbstractService implements SessionManagement {

	public static String SERVICE_TYPE =  "urn:schemas-pure-com:service:SessionManagement:1";

	/**
	 * Lookup uses the family type, while actions use the versioned SERVICE_TYPE.
	 */
	public SessionManagement1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		super(device, FAMILY_SERVICE_TYPE);
	}
	
	static final String SESSION_ID = "SessionID";

	static final String METADATA = "Metadata";

	static final String UUID = "UUID";

	static final String CREATE_SESSION = "CreateSession";

	static final String GET_SESSION = "GetSession";

	static final String DESTROY_SESSION = "DestroySession";

	static final String ADD_UNIT_TO_SESSION = "AddUnitToSession";

	static final String REMOVE_UNIT_FROM_SESSION = "RemoveUnitFromSession";

	static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();

	static {
    	argMap.put(SESSION_ID, String.class);
    	argMap.put(METADATA, String.class);
    	argMap.put(UUID, String.class);
  	}

	public String createSession(String metadata) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		inArgs.put(METADATA, metadata);

		return (String)invoker.invoke(SERVICE_TYPE, CREATE_SESSION, inArgs, argMap).get(SESSION_ID);
	}

	/**
	 * GetSession takes no input, so the result describes whichever session the device reports
	 * rather than one chosen by id.
	 */
	public SessionData getSession() throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

		Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_SESSION, inArgs, argMap);
		
		String sessionId = (String)outArgs.get(SESSION_ID);
		String metadata = (String)outArgs.get(METADATA);
		return new SessionData(sessionId, metadata);
	}

	public void destroySession(String sessionId) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		inArgs.put(SESSION_ID, sessionId);

		invoker.invoke(SERVICE_TYPE, DESTROY_SESSION, inArgs, argMap);
	}

	/**
	 * The unit is named by UUID within the given session id. removeUnitFromSession sends the same
	 * two arguments to the opposite action.
	 */
	public void addUnitToSession(String sessionId, String uuid) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		inArgs.put(SESSION_ID, sessionId);
		inArgs.put(UUID, uuid);

		invoker.invoke(SERVICE_TYPE, ADD_UNIT_TO_SESSION, inArgs, argMap);
	}

	public void removeUnitFromSession(String sessionId, String uuid) throws UPnPException {
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		inArgs.put(SESSION_ID, sessionId);
		inArgs.put(UUID, uuid);

		invoker.invoke(SERVICE_TYPE, REMOVE_UNIT_FROM_SESSION, inArgs, argMap);
	}
	
	/**
	 * Data about session.
	 */
	public static class SessionData {
		
		String sessionId;
		String metadata;
		
		/**
		 * The constructor is private, so only the enclosing service creates SessionData, built
		 * from getSession's output.
		 */
		private SessionData(String sessionId, String metadata) {
			super();
			this.sessionId = sessionId;
			this.metadata = metadata;
		}

		public String getSessionId() {
			return sessionId;
		}
		
		public String getMetadata() {
			return metadata;
		}
	}
	
}
