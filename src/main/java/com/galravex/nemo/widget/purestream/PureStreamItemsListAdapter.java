/*
 * Binds a list of PureStreamItem entries to rows inflated from the purestream items layout, with
 * one PureStreamItemRowHolder per row. The base adapter calls createViewHolder for a new row and
 * fillViewHolder for each position. Every holder receives the same context, handler and volume
 * control service given to the constructor. updateData only logs before passing the new list to
 * the base class.
 */
package com.galravex.nemo.widget.purestream;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.melsavia.android.widget.list.BaseListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PureStreamItemsListAdapter extends BaseListAdapter<PureStreamItem, PureStreamItemRowHolder> {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamItemsListAdapter.class);

    final Context context;
    final MasterVolumeControlService masterVolumeControl;
    final Handler handler;

    public PureStreamItemsListAdapter(Context context, Handler handler, MasterVolumeControlService masterVolumeControl) {
        super(context, R.layout.wdgt_purestream_items_list_item);
        this.context = context;
        this.masterVolumeControl = masterVolumeControl;
        this.handler = handler;
    }

    @Override
    protected PureStreamItemRowHolder createViewHolder(View v) {
        return new PureStreamItemRowHolder(context, v, handler, masterVolumeControl);
    }

    @Override
    protected void fillViewHolder(PureStreamItemRowHolder viewHolder, PureStreamItem item, View convertView, int position) {
        // The item may be null here: the trace line prints "null" instead of reading its udn, and
        // the null item is still handed to the holder.
        logger.trace("fillViewHolder for device udn:{}  position:{}", item != null ? item.getUdn() : "null", position);
        viewHolder.setPureStreamItem(item);
    }

    @Override
    public void updateData(List<PureStreamItem> items) {
        logger.debug("updateData");
        super.updateData(items);
    }
}
