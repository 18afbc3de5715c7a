/*
 * Shows the compatible devices held by the injected collection, keeping a plural count header and
 * either the device list or an empty view in step with it. While resumed it listens for device
 * list changes: on resume it refreshes from the collection's current contents and then starts a
 * device search, and each change notification re-reads the whole collection. Tapping a row opens
 * the details screen for that device's UDN unless the device reports the not-existing state.
 */
package com.galravex.nemo.activities.settings;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.mansion.DeviceListEventListener;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

@EActivity
public class DevicesListActivity extends BaseNemoActivity
    implements DeviceListEventListener, ListAdapterView.OnItemClickListener {

  @Bean
  PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

  @ViewById(resName = "discovered_devices")
  TextView tvDiscoveredDevices;

  @ViewById
  LinearListView devicesList;

  @ViewById
  LinearLayout emptyView;

  DeviceListAdapter deviceListAdapter;

  @Override
  protected boolean hasSearchAction() {
    return false;
  }

  @Override
  protected boolean hasHelpAction() {
    return false;
  }

  @Override
  protected boolean hasSettingsAction() {
    return false;
  }
  
  /**
   * Runs right after the collection bean is injected, before any view field is bound.
   */
  @AfterInject
  void afterInject() {
    compatibleDevicesCollection.getListenersHelper()
        .registerDeviceListEventListener(this);
  }

  @AfterViews
  void afterViews() {
    initDevicesList();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // The listener is attached before the UI reads the collection and before the search starts, so
    // changes produced by that search reach onDeviceListChanged.
    compatibleDevicesCollection.getListenersHelper().registerDeviceListEventListener(this);
    updateDiscoveredDevicesTextView();
    updateDevicesList();
    compatibleDevicesCollection.startSearchingDevices();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Detached while paused, so change notifications stop reaching this activity while it is not
    // in the foreground.
    compatibleDevicesCollection.getListenersHelper().unregisterDeviceListEventListener(this);
  }

  private void initDevicesList() {
    // The adapter is created once; later refreshes only pass new data into it.
    deviceListAdapter = new DeviceListAdapter(this);
    devicesList.setAdapter(deviceListAdapter);
    devicesList.setOnItemClickListener(this);
  }
  
  private void updateDevicesList() {
    deviceListAdapter.updateData(compatibleDevicesCollection.getCompatibleDevices());
    // Example: with zero devices the list is GONE and emptyView is VISIBLE, and with one or more
    // it is the reverse, so exactly one of the two shows.
    boolean devicesAvailable  = compatibleDevicesCollection.countCompatibleDevices() > 0;
    devicesList.setVisibility(devicesAvailable ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(!devicesAvailable ? View.VISIBLE : View.GONE);
  }

  private void updateDiscoveredDevicesTextView() {
    int devicesCount = compatibleDevicesCollection.countCompatibleDevices();
    // The quantity string picks the plural form for the count, then String.format fills the count
    // into it.
    String jongoDevicesString = String.format(getResources().getQuantityString(R.plurals.pure_stream_header, devicesCount), devicesCount);
    tvDiscoveredDevices.setText(jongoDevicesString);
    // The spoken description puts the device_count label before the same header text.
    tvDiscoveredDevices.setContentDescription(getString(R.string.device_count)+" "+jongoDevicesString);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.actv_my_devices;
  }

  @Override
  protected Intent getUpIntent() {
    return SettingsActivity_.intent(this).get();
  }
  
  /**
   * Posted to the UI thread so the view updates below do not run on whatever thread delivers the
   * notification.
   */
  @UiThread
  @Override
  public void onDeviceListChanged() {
    updateDiscoveredDevicesTextView();
    updateDevicesList();
  }
  
  @Override
  public void onItemClick(ListAdapterView parent, View view, int position, long id) {
    PureStreamDevice device = deviceListAdapter.getItem(position);
    // Devices in the not-existing state stay listed, but tapping them does nothing.
    if (!device.isInNotExistingState()) {
      DeviceDetailsActivity_.intent(this)
          .deviceUdn(device.getUdn())
          .start();
    }
  }

}
