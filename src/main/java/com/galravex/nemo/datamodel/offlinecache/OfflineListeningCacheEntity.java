/*
 * Stores one listening event recorded offline, with its merchant IDs, start and stop times and
 * activity source, and converts it into a ListeningActivity for the client.
 * getFlowListeningActivity copies every stored field into a newly created activity.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.ListeningActivityHelper;
import com.galravex.flow.client.activity.TrackActivitySource;
import com.galravex.flow.client.core.Client;

import java.util.Date;

public class OfflineListeningCacheEntity extends CacheEntity {

	private String				merchantId;
	private String				merchantTrackId;
	private String				merchantAlbumId;
	/**
	 * Both times are milliseconds since the epoch, the unit new Date(long) expects; an unset value
	 * of 0 becomes the epoch itself.
	 */
	private long				timeStarted;
	private long				timeStopped;
	private TrackActivitySource	activitySource;

	/**
	 * Unlike the base class, this entity lets its ident be set from outside.
	 */
	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantTrackId() {
		return merchantTrackId;
	}

	public void setMerchantTrackId(String merchantTrackId) {
		this.merchantTrackId = merchantTrackId;
	}

	public String getMerchantAlbumId() {
		return merchantAlbumId;
	}

	public void setMerchantAlbumId(String merchantAlbumId) {
		this.merchantAlbumId = merchantAlbumId;
	}

	public long getTimeStarted() {
		return timeStarted;
	}

	public void setTimeStarted(long timeStarted) {
		this.timeStarted = timeStarted;
	}

	public long getTimeStopped() {
		return timeStopped;
	}

	public void setTimeStopped(long timeStopped) {
		this.timeStopped = timeStopped;
	}

	public TrackActivitySource getActivitySource() {
		return activitySource;
	}

	public void setActivitySource(TrackActivitySource activitySource) {
		this.activitySource = activitySource;
	}

	/**
	 * Creates a fresh activity through ListeningActivityHelper on each call, so repeated calls
	 * return separate objects. The two long times become the start and end dates; for example,
	 * 60000 becomes one minute past the epoch.
	 */
	public ListeningActivity getFlowListeningActivity(Client client) {
		ListeningActivity flowActivity = ListeningActivityHelper.newListeningActivity(client);
		flowActivity.setMerchantID(getMerchantId());
		flowActivity.setMerchantTrackID(getMerchantTrackId());
		flowActivity.setMerchantAlbumID(getMerchantAlbumId());
		flowActivity.setStartDate(new Date(getTimeStarted()));
		flowActivity.setEndDate(new Date(getTimeStopped()));
		flowActivity.setActivitySource(getActivitySource());
		return flowActivity;
	}

}
