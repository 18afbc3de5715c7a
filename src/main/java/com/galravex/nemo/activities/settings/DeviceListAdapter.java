/*
 * Lists devices in rows, one DeviceRowHolder per row view. Each holder gets this adapter's single
 * Handler, and fillViewHolder binds a holder to a device, so each row can redraw itself when its
 * device's state changes. updateData only logs before it hands the new list to the base adapter.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.melsavia.android.widget.list.BaseListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceListAdapter extends BaseListAdapter<PureStreamDevice, DeviceRowHolder> {

	private static final Logger logger = LoggerFactory.getLogger(DeviceListAdapter.class);

	/**
	 * A single Handler serves every row, bound to the looper of the thread that builds the
	 * adapter; device state callbacks are posted through it.
	 */
	Handler handler = new Handler();

	public DeviceListAdapter(Context context) {
		super(context, R.layout.wdgt_nemo_devices_list_item);
	}

	@Override
	protected DeviceRowHolder createViewHolder(View view) {
		// The holder reads its child views once here and keeps the view for as long as the row
		// exists.
		return new DeviceRowHolder(view, handler);
	}

	@Override
	protected void fillViewHolder(DeviceRowHolder viewHolder,
			PureStreamDevice pureStreamDevice, View rowView, int position) {
		// When a row is reused for another device, setPureStreamDevice moves the state listener
		// from the old device to the new one.
		viewHolder.setPureStreamDevice(pureStreamDevice);
	}
	
	@Override
	public void updateData(List<PureStreamDevice> newData) {
	    logger.debug("updateData");
	    super.updateData(newData);


	}

}
