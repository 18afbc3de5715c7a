/*
 * Shows the root folders of the device picked in a selector as a two-pane list, with
 * OnMyDevicesService as the source of devices, folders, selection state and detail screens. While
 * resumed, the fragment is registered as the service's change listener, and its callbacks refresh
 * the selector and the highlighted folder on the UI thread. The id of the selected device is
 * remembered, and a full reload runs only when the service reports a different id. Folder clicks
 * are written back to the service, and the selected folder index it reports decides which row is
 * selected after loading.
 */
package com.galravex.nemo.activities.music;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.TwoPaneWithBGDecisionFragment;
import com.galravex.nemo.activities.dlna.common.NoMediaServerDialogFactory;
import com.galravex.nemo.services.PreloadedFolderDataWrapper;
import com.galravex.nemo.services.onmydevices.Folder;
import com.galravex.nemo.services.onmydevices.MyDevice;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.widget.ItemSelector;
import com.galravex.nemo.widget.MyDeviceSelector;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class MusicLibraryFragment extends TwoPaneWithBGDecisionFragment<Folder, PreloadedFolderDataWrapper> implements OnMyDevicesService.ChangeListener {
	
	private static final Logger logger = LoggerFactory.getLogger(MusicLibraryFragment.class);
	
	@Bean OnMyDevicesService onMyDevicesService;
	
	@ViewById MyDeviceSelector deviceSelector;	
	/**
	 * Whether the device selector dialog was open at the last pause; saved as instance state so
	 * afterViews can reopen it.
	 */
	@InstanceState boolean isDialogShown;
	@Bean protected NoMediaServerDialogFactory noMediaServerDialogFactory;
	
	/**
	 * Id of the device whose folders are currently loaded; it is compared with the service's id to
	 * detect a device switch.
	 */
	String selectedMyDeviceId;
	
	@Override
	public void afterViews() {
		// The list's right padding copies the device selector's right padding so the two line up.
		listView.getInnerListView().setPadding(
				0, 
				getResources().getDimensionPixelSize(R.dimen.wrapped_list_item_padding), 
				deviceSelector.getPaddingRight(), 
				getResources().getDimensionPixelSize(R.dimen.wrapped_list_item_padding));
		
		((TextView)listView.getEmptyView()).setText(R.string.no_content_available);
		
		initDeviceSelector();

		// With the remembered id cleared, the next comparison treats any non-null selected id as a
		// change and forces a full reload. When the service reports no device (null), no reload is
		// triggered.
		selectedMyDeviceId = null;
		updateDeviceSelector();
		
		if (isDialogShown) {
			deviceSelector.showDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Changes that happen while paused are not delivered, so the selector is refreshed on
		// every resume.
		onMyDevicesService.registerChangeListener(this);
		updateDeviceSelector();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onMyDevicesService.unregisterChangeListener(this);
		// Snapshot the dialog state before the view can be destroyed.
		isDialogShown = deviceSelector.isDialogShown();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_on_my_devices;
	}
	
	@Override
	protected ArrayAdapter<Folder> createAdapter() {
		return new NemoListAdapter<Folder>(this.getActivity(), NemoListAdapter.Configuration.getNew(),
				new ListDataMapper<Folder>() {
					@Override
					public void fillRowData(RowData rowData, Folder folder) {
						rowData.title = folder.getName();
						rowData.contentDescription = getString(R.string.media_directory);
					}
				});
	}
	
	@Override
	protected List<Folder> loadData() {
		return onMyDevicesService.getSelectedMyDeviceRootFolders();
	}
	
	@Override
	protected int getSelectionAfterLoad() {
		int selectedFolderIndex = onMyDevicesService.getSelectedMediaServerFolderIndex();
		// A negative index from the service (for example -1, no selection) falls back to the first
		// row.
		return selectedFolderIndex >= 0 ? selectedFolderIndex : 0;
	}
	
	@Override
	protected PreloadedFolderDataWrapper loadDataNeededToChooseFragment(int position, Folder folder) {
		return onMyDevicesService.loadDataNeededToChooseFragment(folder);
	}

	@Override
	protected Fragment getDetailsFragment(int position, Folder folder, PreloadedFolderDataWrapper loadedData)  {
		return onMyDevicesService.getDetailsFragmentForFolder(folder, loadedData);
	}
	
	@Override
	protected void startDetailsActivity(int position, Folder folder) {
		Intent intent = onMyDevicesService.getDetailsActivityIntentForFolder(getActivity(), folder);
		// Without an intent from the service, the click only logs a warning and no activity
		// starts.
		if (intent == null) {
			logger.warn("Cannot open detail activity for folder: {}", folder.getName());
			return;
		}

		startActivity(intent);
	}
	
	private void initDeviceSelector() {
		deviceSelector.setHeader(getString(R.string.my_devices_selector_title));
		deviceSelector.setItemSelectionListener(onDeviceClicked);
		deviceSelector.setTitle(getString(R.string.my_devices_selector_title));
		deviceSelector.setContentDescriptionPrefix(getString(R.string.music_library));
	}

	private void updateDeviceSelector() {
		updateDeviceSelectorList();
		updateDeviceSelectorSelected();
	}
	
	/**
	 * Only passes the choice to the service. The selector and list are updated from the
	 * change-listener callbacks, not here.
	 */
	ItemSelector.ItemSelectionListener<MyDevice> onDeviceClicked = new ItemSelector.ItemSelectionListener<MyDevice>() {
		@Override
		public void onItemSelected(int index, MyDevice selectedMyDevice) {
			onMyDevicesService.setSelectedDevice(selectedMyDevice);
		}
	};
	
	private void updateDeviceSelectorList() {
		deviceSelector.setItems(onMyDevicesService.getMyDevices());
	}
	
	/**
	 * The selector text is refreshed every time, while the expensive reloadCompletely runs only
	 * when the device id differs from the remembered one.
	 */
	private void updateDeviceSelectorSelected() {
		String newSelectedMyDeviceId = onMyDevicesService.getSelectedMyDeviceId();
		deviceSelector.setText(onMyDevicesService.getSelectedMyDeviceName());
		boolean isSelectedDeviceChanged = !areStringsEqual(selectedMyDeviceId, newSelectedMyDeviceId);
		
		if (isSelectedDeviceChanged) {
			logger.debug("selectedMyDevice was changed -> updating all");
			selectedMyDeviceId = newSelectedMyDeviceId;
			reloadCompletely();
		}
	}
	
	@Override
	@UiThread
	public void onMyDevicesListChanged() {
		updateDeviceSelector();
	}

	@Override
	@UiThread
	public void onSelectedMyDeviceChanged(MyDevice previousSelectedDevice, MyDevice newSelectedDevice, boolean isForcedByDeviceDisappearing) {
		updateDeviceSelectorSelected();
		
		// When the previous device disappeared, a message dialog is shown for that device's id, or
		// for null if there was no previous device.
		if (isForcedByDeviceDisappearing) {
			BaseAlertDialog messageDialog = noMediaServerDialogFactory.createMessageDialog(previousSelectedDevice != null ? previousSelectedDevice.getId() : null);
			messageDialog.show(getFragmentManager(), null);
		}
	}

	@Override
	@UiThread
	public void onSelectedFolderChanged() {
		super.changeSelectedItem(onMyDevicesService.getSelectedMediaServerFolderIndex());
	}
	
	@Override
	protected void onItemClick(Folder clickedItem) {
		super.onItemClick(clickedItem);
		
		// super.onItemClick runs first, and then the clicked folder's id is stored in the service,
		// which holds the folder selection read by getSelectionAfterLoad.
		onMyDevicesService.setSelectedFolder(clickedItem.getId());
	}

	/**
	 * Null-safe equality: two nulls are equal, and a null compared with a non-null value is not.
	 */
	private static boolean areStringsEqual(String first, String second) {
		return (first == null && second == null) || (first != null && first.equals(second));
	}

}
