package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.OfflineStatus;

/**
 * A Mock implementation of the OfflineStatus interface
 */
public class OfflineStatusImpl implements OfflineStatus {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK OfflineStatusImpl

    @Override
	public OfflineStatus clone()
	{
		return new OfflineStatusImpl();
	}

    @Override
	public int getCachedTrackLimit()
	{
		// Zero here does not mean a limit is set; hasCachedTrackLimit reports false.
		return 0;
	}

    @Override
	public OfflineStatus getDetails()
	{
		return new OfflineStatusImpl();
	}

    @Override
	public boolean getOfflineEnabled()
	{
		return false;
	}

    @Override
	public boolean hasCachedTrackLimit()
	{
		return false;
	}

    @Override
	public boolean hasDetails()
	{
		return false;
	}

    @Override
	public boolean hasOfflineEnabled()
	{
		return false;
	}

    /**
     * Setters store nothing, so the getters keep returning their defaults after a set.
     */
    @Override
	public void setCachedTrackLimit(int cachedTrackLimit)
	{
	}

    @Override
	public void setOfflineEnabled(boolean offlineEnabled)
	{
	}

    /**
     * Copies nothing from src; this object stays unchanged.
     */
    @Override
	public void update(OfflineStatus src)
	{
	}

	// END MOCK OfflineStatusImpl

}
