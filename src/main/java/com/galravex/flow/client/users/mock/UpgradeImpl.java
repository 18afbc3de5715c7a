/*
 * Implements Upgrade without storing anything. Each getter returns zero or an empty string, and
 * each has-check returns false. clone returns a new instance that behaves the same way, so every
 * instance is interchangeable.
 */
package com.galravex.flow.client.users.mock;

import com.galravex.flow.client.users.Upgrade;

public class UpgradeImpl implements Upgrade
{

	@Override
	public Upgrade clone()
	{
		// With no fields to copy, a new instance is equivalent to this one.
		return new UpgradeImpl();
	}

	@Override
	public int getBuildNumber()
	{
		return 0;
	}

	@Override
	public String getDescription()
	{
		return "";
	}

	@Override
	public String getID()
	{
		return "";
	}

	@Override
	public String getInternalBuild()
	{
		return "";
	}

	@Override
	public String getIsEnabled()
	{
		return "";
	}

	@Override
	public int getLevel()
	{
		return 0;
	}

	@Override
	public String getUrl()
	{
		return "";
	}

	@Override
	public String getUserVersion()
	{
		return "";
	}

	@Override
	public boolean hasBuildNumber()
	{
		// The has-checks all report false even though the getters return values.
		return false;
	}

	@Override
	public boolean hasDescription()
	{
		return false;
	}

	@Override
	public boolean hasID()
	{
		return false;
	}

	@Override
	public boolean hasInternalBuild()
	{
		return false;
	}

	@Override
	public boolean hasIsEnabled()
	{
		return false;
	}

	@Override
	public boolean hasLevel()
	{
		return false;
	}

	@Override
	public boolean hasUrl()
	{
		return false;
	}

	@Override
	public boolean hasUserVersion()
	{
		return false;
	}

}
