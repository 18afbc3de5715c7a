/*
 * List behaviour for rows of CDContainer objects. Each row's title and content description are
 * filled from the container title. A click on a plain container opens the details screen through
 * the selection service; clicks on other containers are only logged. The activity, server UDN and
 * service are fixed at construction.
 */
package com.galravex.nemo.activities.dlna.common;

import android.app.Activity;
import android.content.Intent;

import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.upnp.service.cd.CDContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlainContainersListInteractions implements ListInteractions<CDContainer> {
	
	// ---------------- CONSTANTS -------------
	private final static Logger logger = LoggerFactory.getLogger(PlainContainersListInteractions.class);
	
	// ---------------- FIELDS -------------
	
	final Activity activity;
	/**
	 * Passed into every details intent, so the opened screen browses the same server.
	 */
	final String mediaServerUdn;
	final ContainerUIViewSelectionService containerUIViewSelectionService;
	
	// ---------------- INITIALIZATION -------------
	public PlainContainersListInteractions(Activity activity, String mediaServerUdn, ContainerUIViewSelectionService containerUIViewSelectionService) {
		super();
		this.activity = activity;
		this.mediaServerUdn = mediaServerUdn;
		this.containerUIViewSelectionService = containerUIViewSelectionService;
	}

	// ---------------- INTERFACE METHODS -------------

	@Override
	public void onObjectClick(CDContainer container) {
		logger.debug("Container clicked: {}", container);
		// Only containers accepted by MediaServerContainer.isPlainContainer navigate; any other
		// type produces just a warning.
		if(MediaServerContainer.isPlainContainer(container)){
			Intent intent = containerUIViewSelectionService.getDetailsActivityIntentForPlainContainer(activity, mediaServerUdn, container.getId());

			activity.startActivity(intent);
		} else {
			logger.warn("Clicked container has unknown type. No action. " + container.toString());
		}
	}

	@Override
	public void fillRowData(RowData rowData, CDContainer container) {
		rowData.title = container.getTitle();
		// The title is reused as the accessibility description.
		rowData.contentDescription = container.getTitle();
	}
}
