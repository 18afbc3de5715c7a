/*
 * Offline settings with an int cached-track limit and an enabled flag, each with has, get and set.
 * getDetails returns another OfflineStatus, and update takes an OfflineStatus as input.
 */
package com.galravex.flow.client.flowsongs;

public interface OfflineStatus
	{
	public OfflineStatus clone();

	public boolean hasCachedTrackLimit();

	public boolean hasDetails();

	public boolean hasOfflineEnabled();

	public int getCachedTrackLimit();

	public void setCachedTrackLimit(int cachedTrackLimit);

	public OfflineStatus getDetails();

	public boolean getOfflineEnabled();

	public void setOfflineEnabled(boolean offlineEnabled);

	public void update(OfflineStatus offlineStatus);
	}
