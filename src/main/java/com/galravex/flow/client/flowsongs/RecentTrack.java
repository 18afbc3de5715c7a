/*
 * Track extended with a Date for the last play and an int play count, each with its own has
 * method.
 */
package com.galravex.flow.client.flowsongs;

import java.util.Date;

public interface RecentTrack extends Track
	{
	public RecentTrack clone();

	public boolean hasLastPlayedDate();

	public boolean hasPlayedCount();

	public Date getLastPlayedDate();

	public int getPlayedCount();
	}
