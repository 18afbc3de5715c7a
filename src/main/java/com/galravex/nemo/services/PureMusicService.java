/*
 * Tracks whether PureMusic is supported and which subscription plans apply to the current country,
 * and refreshes both when the API becomes available or unavailable or when the user's login state
 * changes. Background tasks fetch the plans through exceptionHandler and then call updateState
 * under the object's monitor. updateState re-evaluates support through the injected configuration
 * and notifies listeners only when the answer flips. A generation counter, guarded by the same
 * monitor, lets a fetch write its result only if no availability change happened while it ran.
 */
package com.galravex.nemo.services;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.CustomizedAppConfiguration;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class PureMusicService implements UserService.UserEventListener, APIService.ApiEventListener  {

	private final static Logger logger = LoggerFactory.getLogger(PureMusicService.class);
	
	/**
	 * Volatile, like currentCountryPlans below, because isPureMusicSupported and
	 * getCurrentCountryPlans read these fields without taking the monitor that background writers
	 * hold.
	 */
	private volatile boolean isPureMusicAvailable = false;
	private volatile Plans currentCountryPlans;
	// Guarded by this; bumped on every API availability change.
	private int apiAvailabilityGeneration = 0;
	
	@Inject
	CustomizedAppConfiguration appConfiguration;
	
	@Bean
	protected ExceptionHandler exceptionHandler;
	@Bean
	protected APIService apiService;
	@Bean
	protected UserService userService;
	
	@RootContext
	protected Context context;
	
	/**
	 * A plain HashSet, so registering the same listener twice has no extra effect and the order of
	 * notification is unspecified.
	 */
	Set<PureMusicEventListener> eventListeners = new HashSet<PureMusicEventListener>();
	
	public static interface PureMusicEventListener {
		void onPureMusicSupportChanged();
	}
	
	public void registerEventsListener(PureMusicEventListener listener) {
		eventListeners.add(listener);
	}
	public void unregisterEventListener(PureMusicEventListener listener) {
		eventListeners.remove(listener);
	}
	
	@AfterInject
	void afterInject() 
	{
		// Fills the @Inject appConfiguration field from the Dagger graph; this must come before
		// the registrations below, because their callbacks reach updateState, which reads
		// appConfiguration.
		NemoApplication.objectGraph.inject(this);

		apiService.registerEventsListener(this);
		userService.registerEventsListener(this);
		
		// Logs every change of the PureMusic support state
		registerEventsListener(new PureMusicEventListener() {
			
			@Override
			public void onPureMusicSupportChanged() {
				logger.debug("PureMusic support == "+isPureMusicSupported());
			}
		});
	}
	
	public Plans getCurrentCountryPlans() {
		return currentCountryPlans;
	}
	
	public boolean isPureMusicSupported() {
		return isPureMusicAvailable;
	}
	
	private boolean evaluatePureMusicSupport() {
		return appConfiguration.evaluatePureMusicSupport(context);
	}
	
	/**
	 * Every call in this class comes from inside a synchronized block, so the read, the
	 * re-evaluation and the comparison are not interleaved with another update. For example, false
	 * followed by true notifies once, and a second true notifies nothing.
	 */
	private void updateState() {
		boolean wasPureMusicAvailable = isPureMusicAvailable;
		isPureMusicAvailable = evaluatePureMusicSupport();
		
		if (wasPureMusicAvailable != isPureMusicAvailable) {
			notifyListeners();
		}
	}
	
	@UiThread
	void notifyListeners() {
		for (PureMusicEventListener listener : eventListeners) {
			listener.onPureMusicSupportChanged();
		}
	}
	
	private Plans getPlansForCurrentCountry() {
		return exceptionHandler.run(new ReturningRunnable<Plans>() {
			@Override
			public Plans run() throws Exception {
				Plans subscriptionPlans = apiService.getSubscriptionPlans();
				if (subscriptionPlans != null) {
					return subscriptionPlans.getPlansForCurrentCountry();
				} else {
					return null;
				}
			}
		});
	}
	
	@Override
	public void onApiAvailable(boolean available) {
		if (available) {
			final int generation;
			synchronized (this) {
				// Each availability change bumps the counter. Example: available starts a fetch
				// tagged 1, unavailable bumps the counter to 2 and clears the plans, and the slow
				// fetch then finds 1 != 2 and drops its result.
				generation = ++apiAvailabilityGeneration;
			}
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Plans plans = getPlansForCurrentCountry();
					synchronized (PureMusicService.this) {
						if (generation == apiAvailabilityGeneration) {
							currentCountryPlans = plans;
							updateState();
						}
					}
				}
			});
		} else {
			// Clears the plans and bumps the generation in one locked step, so any fetch still in
			// flight finds its generation stale and is discarded.
			synchronized (this) {
				apiAvailabilityGeneration++;
				currentCountryPlans = null;
				updateState();
			}
		}
	}

	@Override
	public void onUserLoggedInStateChanged(boolean userLoggedIn) {
		BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// Reads the generation without incrementing it, so a login-triggered fetch never
				// cancels an availability-triggered one; it only yields to a later availability
				// change.
				final int generation;
				synchronized (PureMusicService.this) {
					generation = apiAvailabilityGeneration;
				}
				// When the API is not available nothing is fetched; the next onApiAvailable(true)
				// starts its own fetch.
				if (apiService.isAvailable()) {
					Plans plans = getPlansForCurrentCountry();
					synchronized (PureMusicService.this) {
						if (generation == apiAvailabilityGeneration) {
							currentCountryPlans = plans;
							updateState();
						}
					}
				}
			}
		});
	}

	@Override
	public void onUserLoggedOut() {
		
	}
}
