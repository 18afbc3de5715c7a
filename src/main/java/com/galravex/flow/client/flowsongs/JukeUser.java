/*
 * Account record holding active and trial flags, a user name and a password, each with a has
 * method and a setter; clone returns JukeUser.
 */
package com.galravex.flow.client.flowsongs;

public interface JukeUser
	{
	public JukeUser clone();

	public boolean hasIsActive();

	public boolean hasIsTrial();

	public boolean hasPassword();

	public boolean hasUserName();

	public boolean getIsActive();

	public void setIsActive(boolean isActive);

	public boolean getIsTrial();

	public void setIsTrial(boolean isTrial);

	public String getPassword();

	public void setPassword(String input);

	public String getUserName();

	public void setUserName(String input);
	}
