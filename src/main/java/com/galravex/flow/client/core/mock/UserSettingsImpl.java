/*
 * Inherits settings behavior from SettingsImpl; clone and filterByQuery ignore state and query,
 * returning fresh instances.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.UserSettings;

public class UserSettingsImpl extends SettingsImpl implements UserSettings {

	@Override
	public UserSettings clone() {
		return new UserSettingsImpl();
	}

	@Override
	public UserSettings filterByQuery(String query) {
		return new UserSettingsImpl();
	}

}
