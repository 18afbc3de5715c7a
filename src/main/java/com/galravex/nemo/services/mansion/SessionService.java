/*
 * Tracks one app-wide session with a master device as a five-state machine and reports each state
 * change to registered listeners. Every transition method checks and changes the state while
 * holding the lock on the service, builds the change event there, and notifies listeners from a
 * finally block after the lock is released. All changes go through changeStateTo, which also
 * queues a background write whenever the session id changes, so initialization can rebuild an
 * Inactive session from storage on the next start.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ReturningRunnable;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class SessionService {

	private static final Logger logger = LoggerFactory.getLogger(SessionService.class);

	/**
	 * Transitions used below: None or Inactive to Creating, Creating to Active, Active to
	 * ForcedDeactivation, Active or ForcedDeactivation to Inactive, Inactive to Active, and any
	 * state but None back to None.
	 */
	public static enum SessionState {
		None,
		Creating,
		Active,
		ForcedDeactivation,
		Inactive
	}

	public class SessionStateChangeEvent {
		private final SessionState oldSessionState;
		private final SessionState newSessionState;
		private final String sessionId;
		private final PureStreamDevice master;

		public SessionStateChangeEvent(SessionState oldSessionState, SessionState newSessionState,
				String sessionId, PureStreamDevice master) {
			super();
			this.oldSessionState = oldSessionState;
			this.newSessionState = newSessionState;
			this.sessionId = sessionId;
			this.master = master;
		}

		public SessionState getOldSessionState() {
			return oldSessionState;
		}

		public SessionState getNewSessionState() {
			return newSessionState;
		}

		public String getSessionId() {
			return sessionId;
		}

		public PureStreamDevice getMaster() {
			return master;
		}

		@Override
		public String toString() {
			return "SessionStateChangeEvent{" +
				"oldSessionState=" + oldSessionState +
				", newSessionState=" + newSessionState +
				", sessionId='" + sessionId + '\'' +
				", master=" + master +
				'}';
		}
	}

	@Bean
	SessionStorageService sessionStorageService;

	/**
	 * All four fields are read and written under the lock on this service, except in
	 * initialization, which runs before the instance is published.
	 */
	String sessionId;
	PureStreamDevice master;
	String masterIp;
	SessionState sessionState = SessionState.None;

	@AfterInject
	void initialization() {

		SessionStorageService.SessionData storedSessionData = sessionStorageService.loadSessionData();

		if (storedSessionData.sessionId == null) {
			sessionState = SessionState.None;
			sessionId = null;
			masterIp = null;
		} else {
			// some session data found in storage
			// it is for sure some existing application session
			// (but master might have been turned off in the meantime ...)
			sessionState = SessionState.Inactive;
			sessionId = storedSessionData.sessionId;
			masterIp = storedSessionData.masterIp;
		}

		logger.debug("SessionService initialized: sessionState={}  sessionId={}", sessionState, sessionId);
	}

	public synchronized SessionState getSessionState() {
		return sessionState;
	}

	public synchronized String getSessionId() {
		return sessionId;
	}

	public synchronized String getMasterIp() {
		return masterIp;
	}

	/**
	 * May return null while no master is known
	 */
	public synchronized PureStreamDevice getMaster() {
		return master;
	}

	/**
	 * Returns null when a session must be created (state None or Inactive), moving to Creating
	 * with the candidate as master and no id. Otherwise it returns the current master and leaves
	 * the state alone. From Inactive this drops the stored id: old id "s1" and new null, so
	 * storage is rewritten with a null id and the candidate's IP.
	 */
	PureStreamDevice createSessionOrGetMaster(PureStreamDevice candidate) {
		logger.debug("createSessionOrGetMaster() " + candidate.getName());

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.None || sessionState == SessionState.Inactive) {
					// Master device recognized, but session is not ready yet.
					// to proceed further we have to get master now and create session later

					logger.debug("createSessionOrGetMaster() NEW MASTER!!!");
					stateChangeEvent = changeStateTo(SessionState.Creating, null, candidate);

					return null;
				} else {
					// master already exists. return master
					logger.debug("createSessionOrGetMaster() master already exists");

					return master;
				}
			}
		} finally {
			// Listeners are called outside the synchronized block, so they can call back into this
			// service, for example its synchronized getters, without running while the lock is
			// held. The same pattern repeats in every transition method below.
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * Only a session in Creating becomes Active, keeping the master chosen by
	 * createSessionOrGetMaster. Calls in any other state are ignored and notify no one.
	 */
	void activateSession(String newSessionId) {
		logger.debug("activateSession() newSessionId:" + newSessionId);

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Creating) {
					stateChangeEvent = changeStateTo(SessionState.Active, newSessionId, master);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * Active keeps its id and master but moves to ForcedDeactivation. A session still in Creating
	 * drops to None, with its id and master cleared. Other states do nothing.
	 */
	public void enforceDeactivation() {
		logger.debug("enforceDeactivation()");

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Active) {
					stateChangeEvent = changeStateTo(SessionState.ForcedDeactivation, sessionId, master);
				} else if (sessionState == SessionState.Creating) {
					stateChangeEvent = changeStateTo(SessionState.None, null, null);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * Only an Inactive session, one whose master is gone, is discarded. The null id triggers a
	 * storage write that clears the stored id.
	 */
	public void clearSession() {
		logger.debug("clearSession()");

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Inactive) {
					stateChangeEvent = changeStateTo(SessionState.None, null, null);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * A session being created is abandoned. An Active or ForcedDeactivation session keeps its id
	 * and becomes Inactive with no master, so onMasterReappeared can resume it.
	 */
	void onMasterDisappeared() {
		logger.debug("onMasterDisappeared()");

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Creating) {
					stateChangeEvent = changeStateTo(SessionState.None, null, null);
				} else if (sessionState == SessionState.Active || sessionState == SessionState.ForcedDeactivation) {
					stateChangeEvent = changeStateTo(SessionState.Inactive, sessionId, null);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * Resumes an Inactive session with the same id on the given device. Because the id does not
	 * change, asyncStoreSessionData skips the write, so the new master IP is not stored.
	 */
	void onMasterReappeared(PureStreamDevice reappearedMaster) {
		logger.debug("onMasterReappeared()");

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Inactive) {
					stateChangeEvent = changeStateTo(SessionState.Active, sessionId, reappearedMaster);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * Unlike onMasterDisappeared, this discards the session in every state except None and
	 * Inactive, clearing the id and the master.
	 */
	void onMasterTurnedOff() {
		logger.debug("onMasterTurnedOff()");

		SessionStateChangeEvent stateChangeEvent = null;

		try {
			synchronized (this) {
				if (sessionState == SessionState.Creating || sessionState == SessionState.Active || sessionState == SessionState.ForcedDeactivation) {
					stateChangeEvent = changeStateTo(SessionState.None, null, null);
				}
			}
		} finally {
			if (stateChangeEvent != null) {
				notifySessionStateListeners(stateChangeEvent);
			}
		}
	}

	/**
	 * The storage call gets the old id before sessionId is overwritten, so it can compare the old
	 * and new ids. masterIp is always derived from the new master and is null when there is none.
	 */
	private SessionStateChangeEvent changeStateTo(SessionState newSessionState, String newSessionId, PureStreamDevice newMaster) {
		SessionState oldSessionState = sessionState;

		sessionState = newSessionState;
		master = newMaster;
		masterIp = master != null ? master.getIP() : null;

		asyncStoreSessionData(sessionId, newSessionId, masterIp);

		sessionId = newSessionId;

		return new SessionStateChangeEvent(oldSessionState, sessionState, sessionId, master);
	}

	private void asyncStoreSessionData(final String oldSessionId, final String newSessionId, final String newMasterIp) {
		// Writes only when the id changes, compared ignoring case, and not when both ids are null.
		// For example, null to "a1" and "a1" to null both write, while "a1" to "A1" and null to
		// null do not.
		if ((oldSessionId == null || !oldSessionId.equalsIgnoreCase(newSessionId)) &&
				(oldSessionId != null || newSessionId != null)) {

			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {
					sessionStorageService.storeSessionData(newSessionId, newMasterIp);
				}
			});
		}
	}

	/**
	 * Runs the caller's code while holding the same lock as the transitions, so no transition can
	 * change state, id or master during the call. Any exception from r propagates to the caller.
	 */
	public <T> T doSynchronizedWithResult(ReturningRunnable<T> r) throws Exception {
		synchronized (this) {
			return r.run();
		}
	}

	/**
	 **********************************
	 * Session state listeners
	 **********************************
	 */

	public static interface SessionStateListener {

		void onSessionStateChanged(SessionStateChangeEvent sessionStateChangeEvent);
	}

	/**
	 * Guarded by its own monitor, so notification can copy it without taking the service lock. As
	 * a HashSet it ignores duplicate registrations and gives no notification order.
	 */
	final Set<SessionStateListener> listeners = new HashSet<SessionService.SessionStateListener>();

	public synchronized void registerListener(SessionStateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(SessionStateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Iterates over a copy, so listeners may register or unregister during notification. A
	 * RuntimeException is caught for each listener, so one failure does not stop the rest from
	 * being notified.
	 */
	private void notifySessionStateListeners(SessionStateChangeEvent sessionStateChangeEvent) {
		logger.debug("notifySessionStateListeners " + sessionStateChangeEvent);

		Collection<SessionStateListener> copyListeners = copySessionStateListeners(listeners);

		for (SessionStateListener listener : copyListeners) {
			try {
				listener.onSessionStateChanged(sessionStateChangeEvent);
			} catch (RuntimeException e) {
				logger.error("Exception while notifying Change listener about deviceTurnedOn", e);
			}
		}
	}

	private static Collection<SessionService.SessionStateListener> copySessionStateListeners(
			Collection<SessionService.SessionStateListener> listeners) {
		synchronized (listeners) {
			return new ArrayList<SessionService.SessionStateListener>(listeners);
		}
	}
}
