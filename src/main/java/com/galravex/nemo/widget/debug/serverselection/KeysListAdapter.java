/*
 * Renders one flow server's keys as plain text rows and highlights the key the API service
 * currently uses. The key list is loaded once in the constructor from the given server. Each row's
 * colour is recomputed against the service's live server and key on every fill.
 */
package com.galravex.nemo.widget.debug.serverselection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;
import com.galravex.nemo.services.APIService;
import com.melsavia.android.widget.list.BaseListAdapter;
import com.calnevia.purelounge.R;

/**
 * List Adapter that displays flowserver keys.
 */
public class KeysListAdapter extends BaseListAdapter<FlowServerKey, KeysListAdapter.RowHolder> {

	private final APIService apiService;
	private final FlowServer flowServer;

	public KeysListAdapter(Context context, APIService apiService, FlowServer flowServer) {
		super(context, R.layout.wdgt_server_keys_list_item);
		this.apiService = apiService;
		this.flowServer = flowServer;
		updateData(flowServer.getFlowServerKeys());
	}

	@Override
	protected RowHolder createViewHolder(View rowView) {
		RowHolder rowHolder = new RowHolder();
		// The row layout's root is itself the TextView, so no child lookup is needed.
		rowHolder.keyNameTextView = (TextView) rowView;
		return rowHolder;
	}

	@Override
	protected void fillViewHolder(RowHolder viewHolder, FlowServerKey flowServerKey, View rowView, int position) {
		viewHolder.keyNameTextView.setText(flowServerKey.getName());
		boolean isKeySelected = false;
		// A key is marked only when both its server name and its own name match the service's
		// current ones. Keys with the same name on other servers stay gray.
		if (flowServer.getName().equals(apiService.getFlowServer().getName()) &&
		flowServerKey.getName().equals(apiService.getFlowServerKey().getName())) {
			isKeySelected = true;
		}
		viewHolder.keyNameTextView.setTextColor(context.getResources().getColor(isKeySelected ?
		R.color.red : R.color.gray_dark));

	}

	static class RowHolder {
		TextView keyNameTextView;
	}
}
