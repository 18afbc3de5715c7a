/*
 * Base screen for one container of a DLNA media server, chosen by a server UDN and a container id
 * passed as intent extras. Each time onStart runs, it shows a progress fragment and then works on
 * a background thread. That thread waits for the active server, loads the container's metadata and
 * its parent, and runs the subclass hook. It then posts the title update and the subclass fragment
 * to the UI thread. While resumed, the screen listens for changes to the server collection. If its
 * server disappears, it shows a dialog, and dismissing that dialog sends the user to the music
 * browse screen.
 */
package com.galravex.nemo.activities.dlna.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.actionbarsherlock.app.ActionBar;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.ProgressFragment_;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class BaseMediaServerContentActivity extends BaseNemoActivity
										implements MediaServersCollection.CollectionChangeEventListener, TwoPaneFragment.SelectedItemChangeListener<CDContainer>{
	// ---------------- CONSTANTS -------------
	private final static Logger logger = LoggerFactory.getLogger(BaseNemoActivity.class);
	
	public static final String EXTRA_CONTAINER_ID = "ID";
	protected static final String EXTRA_MEDIA_SERVER_UDN = "UDN";
	
	/**
	 * Bundle key under which containerId is saved, so a selection made through
	 * onSelectedItemChange survives recreation of the activity.
	 */
	protected static final String CONTAINER_ID_SAVE_STATE = "CONTAINER_ID_SAVE_STATE";
	
	// ---------------- DEPENDENCIES -------------
	@Bean
	protected MediaServersCollection mediaServersCollection;
	
	@Bean
	protected ContainerUIViewSelectionService containerUIViewSelectionService;
	
	@Bean
	protected NoMediaServerDialogFactory noMediaServerDialogFactory;
	
	@Bean
	protected OnMyDevicesService onMyDevicesService;
	
	// ---------------- FIELDS -------------
	@Extra(EXTRA_MEDIA_SERVER_UDN)
	protected String mediaServerUdn;
	
	@Extra(EXTRA_CONTAINER_ID)
	protected String containerId;
	
	/**
	 * Makes sure onMediaServersCollectionChanged shows the missing-server dialog at most once; the
	 * loadData path does not set it.
	 */
	boolean wasMessageShown = false;
	
	// ---------------- GETTERS AND SETTERS -------------
	protected String getMediaServerUdn(){
		return mediaServerUdn;
	}
	
	protected String getContainerId(){
		return containerId;
	}
	
	protected MediaServer getMediaServer(){
		return mediaServer;
	}
	
	protected MediaServerContainer getContainer(){
		return container;
	}
	
	protected MediaServerContainer getParentContainer(){
		return parentContainer;
	}
	
	// ---------------- ABSTRACT METHODS -------------
	
	protected abstract Fragment getFragmentToShow();
	
	/**
	 * Runs on the background thread after container and parentContainer are set. Returning false
	 * stops the load before the title and fragment are updated, so the progress fragment stays on
	 * screen.
	 */
	protected abstract boolean finishLoadingContainerMetaBG();
	
	protected abstract String getActivityTitle();
	
	// ---------------- LIFE CYCLE METHODS -------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a non-null saved id replaces containerId, so a bundle without the key keeps the
		// current value.
		if(savedInstanceState != null){
			String containerIdSaveState = savedInstanceState.getString(CONTAINER_ID_SAVE_STATE);
			if(containerIdSaveState != null){
				containerId = containerIdSaveState;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(CONTAINER_ID_SAVE_STATE, containerId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSelectedItemChange(CDContainer selectedItem) {
		// Only records the id; nothing reloads until onStart calls loadData again.
		containerId = selectedItem.getId();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregistration in onPause, so collection callbacks only arrive between
		// onResume and onPause.
		mediaServersCollection.registerCollectionChangeEventListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		mediaServersCollection.unregisterCollectionChangeEventListener(this);
	}

	// ---------------- INTERFACE METHODS -------------
	protected static void start(Class<? extends BaseMediaServerContentActivity> activityClass, Activity fromActivity, String mediaServerUdn, String containerId) {
		fromActivity.startActivity(createIntent(activityClass, fromActivity, mediaServerUdn, containerId));
	}

	/**
	 * Builds an explicit intent carrying both extras; start simply launches the result.
	 */
	protected static Intent createIntent(Class<? extends BaseMediaServerContentActivity> activityClass, Activity fromActivity, String mediaServerUdn, String containerId) {
		Intent intent = new Intent(fromActivity,activityClass);
		intent.putExtra(EXTRA_MEDIA_SERVER_UDN, mediaServerUdn);
		intent.putExtra(EXTRA_CONTAINER_ID, containerId);
		return intent;
	}
	
	/**
	 * Written by loadData on the background thread and read by the getters, getUpIntent, afterUp
	 * and the UI-thread callbacks. They stay null until loading reaches them; parentContainer also
	 * stays null when the container is not found.
	 */
	MediaServer mediaServer;
	MediaServerContainer container;
	MediaServerContainer parentContainer;
	
	@Override
	protected int getLayoutId() {
		return 0;
	}
	
	@Override
	protected Intent getUpIntent(){
		// With no parent loaded, a null container is passed to the selection service.
		CDContainer cdContainer = parentContainer != null ? parentContainer.getCdContainer() : null; 
		return containerUIViewSelectionService.getDetailsActivityIntentForContainer(this,
				mediaServerUdn, cdContainer);
	}
	
	@Override
	protected void afterUp(Intent upIntent) {
		super.afterUp(upIntent);
		
		// Stores the parent folder as the selected device folder, so the browse state matches the
		// screen that up navigation opens.
		String parentContainerId = parentContainer != null ? parentContainer.getCdContainer().getId() : null; 
		
		onMyDevicesService.setSelectedDeviceAndFolder(mediaServerUdn, parentContainerId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The progress fragment is replaced only by afterLoad; if loading stops early, it stays.
		setFragment(ProgressFragment_.builder().build());
		
		loadData();
	}
	
	private void loadData() {
		BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				logger.debug("Loading data: finding active media server: " + mediaServerUdn);
				// Blocks the background thread for up to 10 * 1000 = 10000 ms while waiting for
				// the server to become active.
				mediaServer = mediaServersCollection.findActiveMediaServer(mediaServerUdn, 10 * 1000);
				
				if (mediaServer == null) {
					logger.debug("Loading data: media server doesn't exist: " + mediaServerUdn);

					showMediaServerDoesNotExists(mediaServerUdn);
					
				} else {
					container = mediaServer.getContainerMeta(containerId);
					
					if (container == null) {
						logger.error("Container doesn't exist: mediaServerUdn: {} containerId: {}", mediaServerUdn, containerId);
					} else {
						// The parent is fetched before the subclass hook runs, so the hook can
						// already use getParentContainer.
						parentContainer = mediaServer.getContainer(container.getParentId());
						
						boolean gotMeta = finishLoadingContainerMetaBG();
						
						if(!gotMeta){
							logger.error("Sth is wrong");
							return;
						}
						
						afterLoadContainerMeta();
						
						// When true (the default), the metadata-only container is replaced by a
						// full load before the fragment is built.
						if(isFullContainerLoadingNeeded()){
							container = mediaServer.getContainer(containerId);
						}
						
						afterLoad();
					}
				}
			}
		});
	}
	
	protected boolean isFullContainerLoadingNeeded(){
		return true;
	}
	
	@UiThread
	protected void afterLoadContainerMeta(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getActivityTitle());
		actionBar.setSubtitle(mediaServer.getName());
	}
	
	@UiThread
	protected void afterLoad() {
		Fragment fragmentToShow = getFragmentToShow();
		setFragment(fragmentToShow);
	}

	private void setFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		// commitAllowingStateLoss lets a callback posted from the background thread commit even
		// after the state has been saved; such a transaction can be lost on restore.
		ft.replace(R.id.content, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onMediaServersCollectionChanged() {
		// Checks the collection immediately, without the waiting that loadData uses.
		MediaServer testMediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);

		if (testMediaServer == null) {
			logger.debug("onMediaServersCollectionChanged() Current media server doesn't exist: " + mediaServerUdn);
			
			if (!wasMessageShown) {
				wasMessageShown = true;
				showMediaServerDoesNotExists(mediaServerUdn);
			}
		}
		
	}
	
	@UiThread
	protected void showMediaServerDoesNotExists(String mediaServerUdn) {
		try{
			BaseAlertDialog messageDialog = noMediaServerDialogFactory.createMessageDialog(mediaServerUdn);
			// The dialog is built first but not shown if the activity is already finishing.
			if(this.isFinishing()){
				return;
			}
			// The fragment has its dialog once the show transaction has run.
			messageDialog.show(getSupportFragmentManager(), null);
			getSupportFragmentManager().executePendingTransactions();
			// The listener is attached to the dialog itself, so every kind of dismissal leads to
			// goUpToBrowse.
			messageDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					goUpToBrowse();
				}
			});
			
		} catch (IllegalStateException e){
			// If a fragment transaction is refused after the state is saved, this is only logged,
			// and no navigation happens.
			logger.warn("Exception occurred, when trying to show message about not existing media server. {}", e.getMessage());
		}
	}
	
	private void goUpToBrowse() {
		// Resets the selection to "THIS_DEVICE" with no folder, then opens MusicActivity_ at page
		// 0.
		onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", null);
		
		Intent intent = new Intent(this, MusicActivity_.class);
		intent.putExtra("INITIAL_PAGE", 0);

		// If the target lies outside the current task, a new task stack is built and this activity
		// finishes; otherwise it navigates up within the current task.
		if (NavUtils.shouldUpRecreateTask(this, intent)) {
			TaskStackBuilder.create(this).addNextIntent(intent).startActivities();
			finish();
		} else {
			// This activity is part of the application's task
			NavUtils.navigateUpTo(this, intent);
		}
	}
}
