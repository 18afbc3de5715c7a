package com.galravex.nemo.widget.debug.serverselection;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.services.APIService;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;

import java.util.List;

/**
 * View to display flowservers and keys given in list. If user selects flowserver or key
 * {@link OnFlowServerAndKeySelectedListener} is called.
 */
public class FlowServerAndKeySelectionView extends LinearListView {

	public FlowServerAndKeySelectionView(Context context) {
		super(context);
	}

	public FlowServerAndKeySelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowServerAndKeySelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This method should be called in order to initialize view.
	 *
	 * @param data                              flowserver list to show
	 * @param onFlowServerAndKeySelectedListener listener to be called when user select flowserver or key
	 */
	public void initialize(APIService apiService, List<FlowServer> data,
						   final OnFlowServerAndKeySelectedListener onFlowServerAndKeySelectedListener) {
		ServersListAdapter adapter = new ServersListAdapter(getContext(), apiService);
		setAdapter(adapter);
		adapter.updateData(data);
		// Row clicks on the outer list always pass a null key, which tells the listener that only
		// the server was picked.
		setOnItemClickListener(new OnObjectItemClickListener<FlowServer>(new OnObjectClickListener<FlowServer>() {
			@Override
			public void onObjectClick(FlowServer flowServer) {
				onFlowServerAndKeySelectedListener.onFlowServerAndKeySelected(flowServer, null);
			}
		}));
		// Key clicks go through the adapter. Until this line runs, the adapter's listener is null
		// and key clicks are ignored.
		adapter.setOnFlowServerAndKeySelectedListener(onFlowServerAndKeySelectedListener);
	}

}
