/*
 * Renders each flow server as a row holding its name and a nested key list, and highlights the
 * server the API service currently uses. Every fill builds a fresh KeysListAdapter for that row's
 * server and wires key clicks to the selection listener, passing both the server and the key. The
 * listener field is read when a key is clicked, not when the row is filled, so a listener set
 * after the data is loaded still takes effect.
 */
package com.galravex.nemo.widget.debug.serverselection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;
import com.galravex.nemo.services.APIService;
import com.melsavia.android.widget.list.BaseListAdapter;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

/**
 * List Adapter that displays flow servers and their keys.
 */
public class ServersListAdapter extends BaseListAdapter<FlowServer, ServersListAdapter.RowHolder> {

	private OnFlowServerAndKeySelectedListener onFlowServerAndKeySelectedListener;
	private final APIService apiService;

	public ServersListAdapter(Context context, APIService apiService) {
		super(context, R.layout.wdgt_servers_list_item);
		this.apiService = apiService;
	}

	public void setOnFlowServerAndKeySelectedListener(OnFlowServerAndKeySelectedListener onFlowServerAndKeySelectedListener) {
		this.onFlowServerAndKeySelectedListener = onFlowServerAndKeySelectedListener;
	}

	@Override
	protected RowHolder createViewHolder(View rowView) {
		RowHolder rowHolder = new RowHolder();
		rowHolder.serverNameTextView = (TextView) rowView.findViewById(R.id.serverNameTextView);
		rowHolder.keysListView = (LinearListView) rowView.findViewById(R.id.keysList);
		return rowHolder;
	}

	@Override
	protected void fillViewHolder(RowHolder viewHolder, final FlowServer flowServer, View rowView, int position) {
		viewHolder.serverNameTextView.setText(flowServer.getName());
		// Red marks the server whose name equals the service's current server name; all others are
		// dark gray.
		viewHolder.serverNameTextView.setTextColor(context.getResources().getColor(flowServer.getName().equals
		(apiService.getFlowServer().getName()) ? R.color.red : R.color.gray_dark));
		// Recycled rows get a new adapter on each fill, so the nested list always matches the
		// server bound at this position.
		KeysListAdapter keysListAdapter = new KeysListAdapter(context, apiService, flowServer);
		viewHolder.keysListView.setAdapter(keysListAdapter);
		viewHolder.keysListView.setOnItemClickListener(new OnObjectItemClickListener<FlowServerKey>(
		new OnObjectClickListener<FlowServerKey>() {
			@Override
			public void onObjectClick(FlowServerKey model) {
				// The listener may be unset, and clicks are then ignored.
				if (ServersListAdapter.this.onFlowServerAndKeySelectedListener != null) {
					ServersListAdapter.this.onFlowServerAndKeySelectedListener.onFlowServerAndKeySelected(flowServer, model);
				}
			}
		}));

	}

	static class RowHolder {
		TextView serverNameTextView;
		LinearListView keysListView;
	}
}
