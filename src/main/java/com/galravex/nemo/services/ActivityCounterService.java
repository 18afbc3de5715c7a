/*
 * Tracks registered activities to decide whether the app is visible, and tells listeners when
 * visibility flips. registerActivity adds an activity at once, but unregisterActivity only
 * schedules its removal after STATE_CHANGE_DELAY milliseconds. Registering again within that
 * window cancels the removal, so moving from one activity to another produces no
 * invisible-then-visible pair. Listeners are notified from a copy of the set taken under its lock.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.os.Handler;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class ActivityCounterService {

	private static final Logger logger = LoggerFactory.getLogger(ActivityCounterService.class);
	public static interface ActivityVisibleEventListener {
		void onApplicationVisibilityChanged(boolean isActive);
	}

	public void registerEventsListener(ActivityVisibleEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(ActivityVisibleEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	/**
	 * Milliseconds that a removal waits, passed to postDelayed.
	 */
	static final int STATE_CHANGE_DELAY = 1000;

	private Set<Activity> registeredActivities = new HashSet<Activity>();
	Set<ActivityVisibleEventListener> eventListeners = new HashSet<ActivityVisibleEventListener>();

	Handler handler = new Handler();
	/**
	 * Pending removal for each activity, so that registerActivity can find it and cancel it.
	 */
	Map<Activity, UnregisterActivityTask> scheduledTasks = new HashMap<Activity, UnregisterActivityTask>();

	public boolean isApplicationVisible() {
		return registeredActivities.size() > 0;
	}

	private static <T> Collection<T> copyListeners(Collection<T> listenersCollection) {
		synchronized (listenersCollection) {
			return new ArrayList<T>(listenersCollection);
		}
	}

	public void registerActivity(Activity activity) {
		if (scheduledTasks.containsKey(activity)) {
			// check if any scheduled 'remove activity' task matches this
			// activity
			final UnregisterActivityTask task = scheduledTasks.get(activity);
			handler.removeCallbacks(task);
			scheduledTasks.remove(activity);
		}

		// Read before the add, so listeners hear true only on the change from zero activities to
		// one.
		boolean notifyListeners = registeredActivities.isEmpty();
		// add activity to active ones
		registeredActivities.add(activity);
		if (notifyListeners) {
			logger.debug("Application visible, notifying listeners");
			// if there should be notification send it
			for (ActivityVisibleEventListener listener : copyListeners(eventListeners)) {
				listener.onApplicationVisibilityChanged(isApplicationVisible());
			}
		}

	}

	class UnregisterActivityTask implements Runnable {
		private final Activity activity;

		UnregisterActivityTask(Activity activityToUnregister) {
			this.activity = activityToUnregister;
		}

		@Override
		public void run() {
			// Read before the removal: a size of 1 means this removal empties the set. Example:
			// unregister A at time t, then register B at t+500 ms. B joins a set that still holds
			// A, so nobody is notified; at t+1000 A's task sees size 2 and stays silent.
			boolean notifyListeners = registeredActivities.size() == 1;

			registeredActivities.remove(activity);
			scheduledTasks.remove(activity);

			if (notifyListeners) {
				logger.debug("Application invisible, notifying listeners");
				for (ActivityVisibleEventListener listener : copyListeners(eventListeners)) {
					listener.onApplicationVisibilityChanged(isApplicationVisible());
				}
			}

		}
	}

	/**
	 * Repeated calls for the same activity replace its map entry, so only the latest task can
	 * later be cancelled by registerActivity.
	 */
	public void unregisterActivity(Activity activity) {
		final UnregisterActivityTask task = new UnregisterActivityTask(activity);
		scheduledTasks.put(activity, task);
		handler.postDelayed(task, STATE_CHANGE_DELAY);
	}

	public Activity getCurrentActivity() {

		// A HashSet has no order, so this returns whichever element the array lists first; it
		// returns null when nothing is registered.
		return registeredActivities.size() == 0 ? null : registeredActivities.toArray(new Activity[registeredActivities.size()])[0];

	}

}
