package com.galravex.nemo.widget.debug.serverselection;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;

/**
 * Listener interface that is called when user select flowserver or key.
 */
public interface OnFlowServerAndKeySelectedListener {

	/**
	 * This method is called in case of selecting flowserver or key.
	 *
	 * @param selectedServer                selected flowserver
	 * @param flowServerKey                 selected key, or null if only the flowserver was selected
	 */
	public void onFlowServerAndKeySelected(FlowServer selectedServer, FlowServerKey flowServerKey);

}
