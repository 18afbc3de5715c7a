/*
 * Adapts the pairable item list to rows of the pairable-devices layout. Each new row view gets a
 * PairableDeviceRowHolder that shares the activity's handler and pairing manager. Each fill passes
 * that position's item to setPureStreamItem, which moves the holder's listeners when a recycled
 * row shows a different item. updateData only logs before handing the list to the base adapter.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galravex.nemo.services.mansion.PureStreamItem;
import com.melsavia.android.widget.list.BaseListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairableDevicesListAdapter
        extends BaseListAdapter<PureStreamItem, PairableDeviceRowHolder> {

    private static final Logger logger = LoggerFactory
            .getLogger(PairableDevicesListAdapter.class);
    private final Handler handler;
    private DevicesPairingManager devicesPairingManager;

    public PairableDevicesListAdapter(Context context, Handler handler,
            DevicesPairingManager devicesPairingManager) {
        super(context, R.layout.wdgt_nemo_pairable_devices_list_item);
        this.devicesPairingManager = devicesPairingManager;
        this.handler = handler;
    }

    @Override
    protected PairableDeviceRowHolder createViewHolder(View rowView) {
        return new PairableDeviceRowHolder(rowView, handler,
                devicesPairingManager);
    }

    @Override
    protected void fillViewHolder(PairableDeviceRowHolder viewHolder,
            PureStreamItem pureStreamItem, View rowView, int position) {
        // Rebinding the same item is cheap, because setPureStreamItem skips re-registration when
        // the identity is unchanged.
        viewHolder.setPureStreamItem(pureStreamItem);
    }

    @Override
    public void updateData(List<PureStreamItem> newData) {
        logger.debug("updateData");
        super.updateData(newData);
    }

}
