/*
 * Tracks the two Wi-Fi networks used during in-app speaker setup: the speaker's soft-AP network
 * the phone joins, and the destination network it should return to afterwards. Each soft-AP state
 * change runs updateNetworkInfo. In SOFT_AP state it records the current SSID as the soft-AP
 * network and notifies EventListeners. In NO_SOFT_AP state it persists the current SSID and
 * network id to SharedPreferences. The destination is read lazily from those preferences while its
 * field is null. When the app stops being visible while still in SOFT_AP, restoreBaseNetwork asks
 * the connection service to reconnect to the destination.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.SoftApStateService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class SpeakerSetupNetworkInfoService
{
	public interface EventListener
	{
		void onSoftApNetworkChanged();
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Cached soft-AP SSID: null until updateNetworkInfo, setSoftApNetworkSSID or
	 * getSoftApNetworkSSID fills it.
	 */
	private String softApNetworkSSID;

	@Bean
	protected SoftApStateService softApStateService;

	@Bean
	protected NetworkStateService networkStateService;

	@Bean
	protected PSDeviceNetworkConnectionService deviceNetworkConnectionService;

	@Bean
	protected ActivityCounterService activityCounterService;

	/**
	 * Kept in a field so that enableNetworkInfoUpdate(false) can unregister the same instance it
	 * registered.
	 */
	private SoftApStateService.SoftApEventListener softApEventListener = new SoftApStateService.SoftApEventListener()
	{
		@Override
		public void onSoftApChanged(SoftApStateService.SoftApState softApState)
		{
			updateNetworkInfo();
		}

	};

	/**
	 * Guarded by its own monitor in register, unregister and copyListeners.
	 */
	private final Set<EventListener> eventListeners = new HashSet<EventListener>();

	/**
	 * Passed to connectConfiguredNetwork by restoreBaseNetwork; it is -1 when loaded from
	 * preferences that hold no stored id.
	 */
	private int destinationNetworkId;

	private String destinationNetworkSSID;

	private SharedPreferences preferences;

	public SpeakerSetupNetworkInfoService(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE; these same preferences hold the persisted destination
		// network.
		preferences = context.getSharedPreferences("com.galravex.nemo.preferences", 0);
	}

	@AfterInject
	protected void afterInject()
	{
		// Registering at injection means soft-AP updates are handled even if
		// enableNetworkInfoUpdate is never called.
		softApStateService.registerEventsListener(softApEventListener);
		
		activityCounterService.registerEventsListener(new ActivityCounterService.ActivityVisibleEventListener() {
			@Override
			public void onApplicationVisibilityChanged(boolean visible)
			{
				// Leaving the app while still on the speaker's soft AP triggers a reconnect
				// attempt; the boolean result is discarded here.
				if (!visible && softApStateService.getSoftApState() == SoftApStateService.SoftApState.SOFT_AP)
				{
					restoreBaseNetwork();
				}
			}
		});
	}

	public void registerEventsListener(EventListener listener)
	{
		synchronized (eventListeners)
		{
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(EventListener listener)
	{
		synchronized (eventListeners)
		{
			eventListeners.remove(listener);
		}
	}



	/**
	 * Copies the set under its lock so callbacks run without holding it, and listeners can
	 * register or unregister during notification without a ConcurrentModificationException.
	 */
	private static <T> Collection<T> copyListeners(Collection<T> listenersCollection)
	{
		synchronized (listenersCollection)
		{
			return new ArrayList<T>(listenersCollection);
		}
	}

	private void notifySoftApNetworkChanged()
	{
		logger.debug("soft ap network changed, notifying");
		for (EventListener networkEventChangeListener : copyListeners(eventListeners))
		{
			// A RuntimeException from one listener is logged, and the remaining listeners are
			// still notified.
			try
			{
				networkEventChangeListener.onSoftApNetworkChanged();
			}
			catch (RuntimeException e)
			{
				logger.error("Error while notifying soft ap network changed listener", e);
			}
		}
	}

	public String getDestinationNetworkSSID()
	{
		// If the preferences hold no SSID, the field stays null and every later call rereads the
		// preferences.
		if (destinationNetworkSSID == null)
		{
			loadDestinationNetworkFromPrefs();
			logger.debug("destinationNetworkSSID == null, destinationNetworkSSID -> " + destinationNetworkSSID);
		}

		return destinationNetworkSSID;
	}

	/**
	 * Sets only the in-memory fields; this is not written to preferences, so a later
	 * loadDestinationNetworkFromPrefs overwrites it.
	 */
	public void setCurrentAsDestinationNetwork()
	{
		destinationNetworkSSID = networkStateService.getNetworkSSID();
		destinationNetworkId = networkStateService.getNetworkId();

		logger.debug("setCurrentAsDestinationNetwork {}:{}", destinationNetworkId, destinationNetworkSSID);
	}

	private void saveDestinationNetworkToPrefs(String destinationNetworkSSID, int destinationNetworkId)
	{
		logger.debug("saveDestinationNetworkToPrefs {} - {}", destinationNetworkId, destinationNetworkSSID);
		preferences.edit().putString("com.galravex.nemo.networkSSID", destinationNetworkSSID)
				.putInt("com.galravex.nemo.networkId", destinationNetworkId).apply();
	}

	/**
	 * Missing keys yield a null SSID and an id of -1.
	 */
	public void loadDestinationNetworkFromPrefs()
	{
		destinationNetworkSSID = preferences.getString("com.galravex.nemo.networkSSID", null);
		destinationNetworkId =  preferences.getInt("com.galravex.nemo.networkId", -1);
	}

	private boolean isDestinationNetworkCached()
	{
		// Only the SSID key decides whether a destination is cached; the id key is not checked.
		return preferences.getString("com.galravex.nemo.networkSSID", null) != null;

	}

	public String getSoftApNetworkSSID()
	{
		if (softApNetworkSSID == null)
		{
			// The cache is filled only in SOFT_AP state; otherwise null is returned and the next
			// call tries again.
			if (softApStateService.getSoftApState() == SoftApStateService.SoftApState.SOFT_AP)
			{

				softApNetworkSSID = networkStateService.getNetworkSSID();
			}
		}
		return softApNetworkSSID;
	}

	public void setSoftApNetworkSSID(String softApNetworkSSID)
	{
		this.softApNetworkSSID = softApNetworkSSID;
	}

	public boolean hasDestinationNetworkSSID()
	{
		return destinationNetworkSSID != null || isDestinationNetworkCached();
	}

	private void updateNetworkInfo()
	{
		logger.debug("updateNetworkInfo");
		String currentNetworkSSID = networkStateService.getNetworkSSID();
		int currentNetworkId  = networkStateService.getNetworkId();

		// In any state other than SOFT_AP and NO_SOFT_AP, nothing is recorded and no listener is
		// notified.
		if (softApStateService.getSoftApState() == SoftApStateService.SoftApState.SOFT_AP)
		{
			softApNetworkSSID = currentNetworkSSID;
			logger.debug("update softApNetworkSSID to " + currentNetworkSSID);

			notifySoftApNetworkChanged();
		} 
		else if (softApStateService.getSoftApState() == SoftApStateService.SoftApState.NO_SOFT_AP)
		{
			// A null SSID, as when not connected, is not saved, so the previously stored
			// destination survives.
			if(currentNetworkSSID != null)
				saveDestinationNetworkToPrefs(currentNetworkSSID, currentNetworkId);
		}

	}

	public void enableNetworkInfoUpdate(boolean enable)
	{
		if (enable)
		{
			logger.debug("enable network info update");
			// Runs one update immediately, so the state is current before the next soft-AP event
			// arrives.
			updateNetworkInfo();
			softApStateService.registerEventsListener(softApEventListener);
		}
		else
		{
			logger.debug("disable network info update");
			softApStateService.unregisterEventListener(softApEventListener);
		}
	}
	
	public boolean restoreBaseNetwork()
	{
		String currentSSID = networkStateService.getRealNetworkSSID();
		String destinationSSID = getDestinationNetworkSSID();
		boolean result = false;
		
		if (destinationSSID == null)
		{
			result = false;
		}
		else if (! destinationSSID.equalsIgnoreCase(currentSSID))
		{
			// The comparison ignores case, so a destination of "HomeNet" against a current
			// "homenet" returns true with no reconnect; a null current SSID makes equalsIgnoreCase
			// false, so a reconnect is attempted.
			logger.debug("restoreBaseNetwork() : Current network: {} Started connecting back to base network {}", currentSSID, destinationSSID);
			
			// The id comes from setCurrentAsDestinationNetwork or from preferences, whichever last
			// set the fields.
			result = deviceNetworkConnectionService.connectConfiguredNetwork(destinationNetworkId, destinationSSID);
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
}
