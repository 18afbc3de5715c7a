/*
 * Links one master volume seek bar to the volumes of all turned-on streaming items in a singleton.
 * Device events, devices turning on or off and paired-list changes record each item's current
 * volume as its base and set the master to their average, but only while the master bar is not
 * being dragged. Moving the master scales every item between its base and 0 or 100, writes the
 * results into a per-item map and sends that map to the devices. Callers must call initialize to
 * receive events and register a seek bar to see UI updates; event callbacks are posted to a
 * Handler so state changes run on that handler's thread.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Handler;
import android.widget.SeekBar;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.PairedDevicesEventListener;
import com.galravex.nemo.services.mansion.PairingService;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.TurnedOnDevicesCollection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class MasterVolumeControlService implements SeekBar.OnSeekBarChangeListener, TurnedOnDevicesCollection.ChangeListener, PureStreamItem.VolumeChangeListener, PairedDevicesEventListener {
	private static final Logger logger = LoggerFactory.getLogger(MasterVolumeControlService.class);
	@Bean TurnedOnDevicesCollection turnedOnDevices;
	@Bean PairingService pairingService;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton;
	 * callbacks post to it instead of changing state on the thread that delivers the event.
	 */
	private Handler handler = new Handler();
	final Set<OnMasterVolumeTouchedListener> touchedListeners = new HashSet<MasterVolumeControlService.OnMasterVolumeTouchedListener>();
	
	SeekBar masterControlVolumeSeekBar;
	boolean isMasterVolumeSeekBarTouched = false;
	int currentMasterVolume = 0;
	/**
	 * Exact average of base volumes, while currentMasterVolume holds the master position, which is
	 * set to this average truncated to int on each reset.
	 */
	double groupVolume =0;
	/**
	 * Target volume per item udn derived from the master position; the base map below holds each
	 * item's volume at the last reset, the starting point for scaling.
	 */
	Map<String, Integer> itemUdnToActualVolumeMap = new HashMap<String, Integer>();
	Map<String, Integer> itemUdnToBaseVolumeMap = new HashMap<String, Integer>();
	
	public void registerMasterControlVolumeSeekBar(SeekBar masterControlVolumeSeekBar) {
		this.masterControlVolumeSeekBar = masterControlVolumeSeekBar;
		masterControlVolumeSeekBar.setOnSeekBarChangeListener(this);
	}
	
	public void unregisterMasterControlVolumeSeekBar() {
		this.masterControlVolumeSeekBar.setOnSeekBarChangeListener(null);
		this.masterControlVolumeSeekBar = null;
	}
	
	public void initialize() {
		// The turnedOn flag keeps repeated calls from registering the listeners twice; terminate
		// undoes the registration the same way.
		if (!turnedOn) {
			turnedOnDevices.registerVolumeChangeListener(this);
			turnedOnDevices.registerChangeListener(this);
			pairingService.registerPairedDevicesChangedEventListener(this);
			turnedOn = true;
		}
	}


	public void terminate() {
		if (turnedOn) {
			turnedOn = false;
			turnedOnDevices.unregisterVolumeChangeListener(this);
			turnedOnDevices.unregisterChangeListener(this);
			pairingService.unregisterPairedDevicesChangedEventListener(this);
		}
	}
	
	
	/**
	 * Because this class is singleton bean, it can happen that it will be terminated but its ui methods will be still called
	 * so it is good to check if it is initialized
	 */
	public boolean isInitialized() {
		return turnedOn && turnedOnDevices != null;
	}
	
	public boolean isAnyDeviceTurnedOn() {
		return turnedOnDevices !=null && turnedOnDevices.count() > 0;
	}
	
	public synchronized void registerOnTouchedListener(OnMasterVolumeTouchedListener listener) {
		touchedListeners.add(listener);
	}
	
	public synchronized void unregisterOnTouchedListener(OnMasterVolumeTouchedListener listener) {
		touchedListeners.remove(listener);
	}
	
	@Override
	public synchronized void onStartTrackingTouch(SeekBar seekBarVolume) {
		isMasterVolumeSeekBarTouched = true;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBarVolume, int progress, boolean fromUser) {
		// Progress set by updateUIMasterVolumeSeekbarProgress arrives with fromUser false, so
		// those updates do not feed back into device volumes.
		if (fromUser) {
			logger.debug("onMasterVolumeSeekBarProgressChange: progress:{}", progress);

			currentMasterVolume = progress;
			recalculateIndividualSeekBarsPosition();
			
			notifyMasterVolumeTouched();
			turnedOnDevices.setItemsVolume(itemUdnToActualVolumeMap, true);
		}
	}

	@Override
	public synchronized void onStopTrackingTouch(SeekBar seekBarVolume) {
		logger.debug("onMasterVolumeSeekBarTouchStop: progress:{}", seekBarVolume.getProgress());
		// On release the final targets are sent again, through the one-argument overload.
		turnedOnDevices.setItemsVolume(itemUdnToActualVolumeMap);
		// Cleared only after sending, so getVolumeControlledByMasterWhileTouched keeps returning
		// map values until the last volumes are out.
		isMasterVolumeSeekBarTouched = false;
	}
	
	private void notifyMasterVolumeTouched() {
		for (OnMasterVolumeTouchedListener touchedListener : touchedListeners) {
			touchedListener.onMasterVolumeTouched();
		}
	}

	public synchronized void onDeviceVolumeTouched() {
	}

	public synchronized void onDeviceVolumeUntouched() {
		updateUIMasterVolumeSeekbarProgress();
	}
	

	public synchronized void onTouchedItemVolumeChange(PureStreamItem pureStreamItem, int touchedDeviceVolume) {
		// The touched item's base comes from the given volume instead of its getVolume, the others
		// from their current volume; the master then moves to the new average.
		resetMasterVolumeWithCurrentItemVolume(pureStreamItem, touchedDeviceVolume);
		
		updateUIMasterVolumeSeekbarProgress();
	}
	
	/**
	 * 
	 * @return
	 *  - value: return volume for specific device when {@link #isMasterVolumeSeekBarTouched} is in true state
	 *  - -1: if {@link #isMasterVolumeSeekBarTouched} is in false state or there is no volume for the device with specified udn;
	 *  		then its volume should not be changed by {@link MasterVolumeControlService}
	 */
	public synchronized int getVolumeControlledByMasterWhileTouched(String udn) {
		return isMasterVolumeSeekBarTouched ? getItemVolumeWhenMasterTouched(udn) : -1;
	}
	
	private int getItemVolumeWhenMasterTouched(String deviceUdn) {
		Integer deviceVolume = itemUdnToActualVolumeMap.get(deviceUdn);
		// An item with no entry in the target map gives -1, meaning the master does not set its
		// volume.
		return deviceVolume != null ? deviceVolume : -1;
	}
	

	private boolean turnedOn = false;

	
	@Override
	public void deviceTurnedOn(PureStreamDevice turnedOnDevice) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// During a drag, bases and group volume stay as they were, so the scaling does not
				// shift under the user's finger.
				if (!isMasterVolumeSeekBarTouched) {
					resetMasterVolume();
					updateUI();
				}
			}
		});
	}
	

	@Override
	public void deviceTurnedOff(PureStreamDevice turnedOffDevice) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isMasterVolumeSeekBarTouched) {
					resetMasterVolume();
					updateUI();
				}
			}
		});
	}

	@Override
	public void onPairedDevicesListChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isMasterVolumeSeekBarTouched) {
					resetMasterVolume();
				}
			}
		});
	}

	/*********************
	 * VolumeChangeListener
	 *********************/
	@Override
	public void onVolumeChanged(final PureStreamItem pureStreamItem, final int newVolume, final boolean isFromDevice) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				logger.debug("onVolumeChanged({}) event from item udn:{}", newVolume, pureStreamItem.getUdn());
				// Only changes reported by the device itself re-read the bases; other changes are
				// left alone here.
				if (isFromDevice) {
					if (!isMasterVolumeSeekBarTouched) {
						resetMasterVolume();
						updateUIMasterVolumeSeekbarProgress();
					}
				}
			}
		});
	}

	@Override
	public void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isVolumeChanging) {
	}

	@Override
	public void onMuteChanged(PureStreamItem pureStreamItem, boolean newMuteValue) {

	}

	private void updateUI() {
		if (masterControlVolumeSeekBar != null) {
			// The bar is enabled only while at least one item is turned on.
			masterControlVolumeSeekBar.setEnabled(turnedOnDevices.countItems() > 0);
			updateUIMasterVolumeSeekbarProgress();
		}
	}

	private void updateUIMasterVolumeSeekbarProgress() {
		if (masterControlVolumeSeekBar != null) {
			// With no items the bar shows 0 whatever currentMasterVolume holds; during a drag the
			// bar is left where the user put it.
			if (turnedOnDevices.countItems() == 0) {
				masterControlVolumeSeekBar.setProgress(0);
			}
			else if (!isMasterVolumeSeekBarTouched) {
				masterControlVolumeSeekBar.setProgress(currentMasterVolume);
			}
		}
	}

	
	private void resetMasterVolume() {
		resetBaseSlavesVolume();
		resetGroupVolume();
	}

	private void resetMasterVolumeWithCurrentItemVolume(PureStreamItem pureStreamItem, int currentVolume) {
		resetBaseSlavesVolumeWithCurrentItemVolume(pureStreamItem, currentVolume);
		resetGroupVolume();
	}
	
	/**
	 * Averages only turned-on items that have a base, e.g. bases 40 and 70 give 55.0 and a master
	 * of 55; with no items or no bases both become 0.
	 */
	private void resetGroupVolume() {
		double avgVolume = 0;

		if (turnedOnDevices.countItems() > 0) {
			int numberOfItems = 0;
			
			for (PureStreamItem pureStreamItem : turnedOnDevices.getAllTurnedOnItems()) {
				Integer itemBaseVolume = itemUdnToBaseVolumeMap.get(pureStreamItem.getUdn());
				if (itemBaseVolume != null) {
					avgVolume += itemBaseVolume;
					numberOfItems += 1;
				}
			}
			
			if (numberOfItems > 0) {
				avgVolume = avgVolume/(double)numberOfItems;
			}
		}

		currentMasterVolume = (int) avgVolume;
		groupVolume = avgVolume;
	}
	
	private void resetBaseSlavesVolume() {
		// Entries for items that have since turned off stay in the map; resetGroupVolume averages
		// only items currently on.
		for (PureStreamItem pureStreamItem : turnedOnDevices.getAllTurnedOnItems()) {
			itemUdnToBaseVolumeMap.put(pureStreamItem.getUdn(), pureStreamItem.getVolume());
		}
	}
	
	private void resetBaseSlavesVolumeWithCurrentItemVolume(PureStreamItem pureStreamItem, int currentVolume) {
		for (PureStreamItem i : turnedOnDevices.getAllTurnedOnItems()) {
			if (i != pureStreamItem) {
				itemUdnToBaseVolumeMap.put(i.getUdn(), i.getVolume());	
			}
			else {
				itemUdnToBaseVolumeMap.put(pureStreamItem.getUdn(), currentVolume);
			}
		}
	}
	
	private void recalculateIndividualSeekBarsPosition() {
		double proportionOffset;
		// Example with group 50 and bases 40 and 60: master 25 gives offset -0.5 and targets 20
		// and 30; master 75 gives offset 0.5 and targets 70 and 80. Lowering scales each base
		// toward 0, raising moves it toward 100 by the same fraction of its headroom, so master 0
		// or 100 sends all items to 0 or 100.
		if (currentMasterVolume < groupVolume) {
			proportionOffset = -(groupVolume - (double)currentMasterVolume)/groupVolume;
		}
		else if (groupVolume >= 100.) {
			// group already at maximum, keep base volumes
			proportionOffset = 0;
		}
		else {
			proportionOffset = ((double)currentMasterVolume - groupVolume)/(100. - groupVolume);
		}

		for (PureStreamItem i: turnedOnDevices.getAllTurnedOnItems()) {
			Integer deviceVolume = itemUdnToBaseVolumeMap.get(i.getUdn());
			// check if are there any values of base volume in map for this item
			if (deviceVolume != null)
			{
				double neSeekbarValue;

				if (currentMasterVolume < groupVolume) {
					neSeekbarValue = (double)deviceVolume * proportionOffset + (double)deviceVolume;
				}
				else {
					neSeekbarValue = (double)deviceVolume + (100 - (double)deviceVolume) * proportionOffset;
				}
				
				// The cast truncates, so 70.8 becomes 70; an item with no base keeps its previous
				// target.
				itemUdnToActualVolumeMap.put(i.getUdn(), (int)neSeekbarValue);
			}
		}
	}
	
	public synchronized void increaseMasterVolumeBy5() {
		// Clamped at 100, so from 97 the master goes to 100; the decrease below clamps at 0 the
		// same way.
		setCurrentMasterVolume(currentMasterVolume + 5 <= 100 ? currentMasterVolume + 5 : 100);
	}
	
	public void decreaseMasterVolumeBy5() {
		setCurrentMasterVolume(currentMasterVolume - 5 <= 0 ? 0 : currentMasterVolume - 5);
	}
	
	private void setCurrentMasterVolume(int volumeToSet) {
		// An unchanged value does nothing, so pressing increase at 100 sends no volumes.
		if (volumeToSet != currentMasterVolume) {
			currentMasterVolume = volumeToSet;
			recalculateIndividualSeekBarsPosition();
			// Sent at once, without notifying the touched listeners or waiting for a drag to end.
			turnedOnDevices.setItemsVolume(itemUdnToActualVolumeMap);
			updateUI();
		}
	}
	
	public interface OnMasterVolumeTouchedListener {
		void onMasterVolumeTouched();
	}
}
