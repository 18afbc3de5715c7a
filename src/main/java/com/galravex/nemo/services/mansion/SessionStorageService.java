/*
 * Persists the session id and master IP as two strings in the app's private shared preferences and
 * reads them back.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class SessionStorageService {

	private static final Logger logger = LoggerFactory.getLogger(SessionStorageService.class); 
	
	private SharedPreferences preferences;

	public SessionStorageService(Context context) {
		preferences = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Either field is null when its key was never stored or was stored as null.
	 */
	public SessionData loadSessionData() {
		SessionData sessionData = new SessionData();
		
		sessionData.sessionId = preferences.getString("com.galravex.nemo.sessionId", null);
		sessionData.masterIp = preferences.getString("com.galravex.nemo.mrcIp", null);
		
		return sessionData;
	}
	
	public void storeSessionData(String sessionId, String masterIp) {
		logger.debug("storeSessionData: sessionId={}  masterIp={}", sessionId, masterIp);
		
		// Both values go into one edit. commit writes synchronously on the calling thread, and
		// SessionService calls this from a background executor.
		preferences.edit()
			.putString("com.galravex.nemo.sessionId", sessionId)
			.putString("com.galravex.nemo.mrcIp", masterIp)
			.commit();
	}
	
	public class SessionData {
		String sessionId;
		String masterIp;
	}
}
