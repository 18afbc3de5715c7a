package com.galravex.flow.client.flowmessaging.mock;

import com.galravex.flow.client.flowmessaging.FlowMessagingSettings;

public class FlowMessagingSettingsImpl implements
		com.galravex.flow.client.flowmessaging.FlowMessagingSettings {

	/**
	 * The class has no fields, so a new instance cannot be told apart from this one and serves as
	 * the copy.
	 */
	@Override
	public FlowMessagingSettings clone() {
		return new FlowMessagingSettingsImpl();
	}

	@Override
	public String getAddress() {
		return "";
	}

	@Override
	public String getOAuthKey() {
		return "";
	}

	@Override
	public String getOAuthSecret() {
		return "";
	}

	@Override
	public String getPasswordHash() {
		return "";
	}

	@Override
	public String getSIPDomain() {
		return "";
	}

	@Override
	public String getSIPProxy() {
		return "";
	}

	@Override
	public String getSIPProxyCertificate() {
		return "";
	}

	/**
	 * The four secure flags all return false, which agrees with their has methods also returning
	 * false.
	 */
	@Override
	public boolean getSIPProxySecure() {
		return false;
	}

	@Override
	public boolean getSTUNSecure() {
		return false;
	}

	@Override
	public String getSTUNServer() {
		return "";
	}

	@Override
	public boolean getTURNSecure() {
		return false;
	}

	@Override
	public String getTURNServer() {
		return "";
	}

	@Override
	public String getUserName() {
		return "";
	}

	@Override
	public boolean getXCAPSecure() {
		return false;
	}

	@Override
	public String getXCAPServer() {
		return "";
	}

	/**
	 * Each has method from here on returns false, so each presence check agrees with the empty
	 * values above.
	 */
	@Override
	public boolean hasAddress() {
		return false;
	}

	@Override
	public boolean hasOAuthKey() {
		return false;
	}

	@Override
	public boolean hasOAuthSecret() {
		return false;
	}

	@Override
	public boolean hasPasswordHash() {
		return false;
	}

	@Override
	public boolean hasSIPDomain() {
		return false;
	}

	@Override
	public boolean hasSIPProxy() {
		return false;
	}

	@Override
	public boolean hasSIPProxyCertificate() {
		return false;
	}

	@Override
	public boolean hasSIPProxySecure() {
		return false;
	}

	@Override
	public boolean hasSTUNSecure() {
		return false;
	}

	@Override
	public boolean hasSTUNServer() {
		return false;
	}

	@Override
	public boolean hasTURNSecure() {
		return false;
	}

	@Override
	public boolean hasTURNServer() {
		return false;
	}

	@Override
	public boolean hasUserName() {
		return false;
	}

	@Override
	public boolean hasXCAPSecure() {
		return false;
	}

	@Override
	public boolean hasXCAPServer() {
		return false;
	}

}
