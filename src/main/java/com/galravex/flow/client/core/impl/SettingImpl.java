package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Setting;

/**
 *  Base class for all typed Settings.
 */
public class SettingImpl implements Setting {
    /**
     * Handle to the native Setting that every native method here works through.
     */
    protected long cObject;
    protected Client client;

	private String value;
	private boolean hasValue;
	private boolean isValueFetched;
	private String key;
	private boolean hasKey;
	private boolean isKeyFetched;

    /**
	 * Creates SettingImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public SettingImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Called after both fields are assigned, so the native side can read them.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link SettingImpl}
	 */
    @Override
    public native SettingImpl clone();

    @Override
    protected void finalize() {
        // Frees the native Setting when this wrapper is collected.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Set Value on the `Setting` API object.
	 *
	 * @param value User defined value or values.
	 */
	@Override
	public native void setValue(String value);

	/**
	 * Return the current Value of the `Setting` object.
	 * <p>Type entry: User defined value or values.</p>
	 *
	 * @return Value
	 */
	@Override
	public String getValue() {

		// Lazy load: loadValue must set isValueFetched or each call reloads.
		if (!isValueFetched) {
			loadValue();
		}

		return this.value;	}

	public native void loadValue();

	/**
	 * Return `true` if the `value` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasValue() {

		// Shares the fetch flag with getValue, so one load fills both value and presence.
		if (!isValueFetched) {
			loadValue();
		}

		return this.hasValue;
	}

	/**
	 * Set Key on the `Setting` API object.
	 *
	 * @param key Key for specific <code>Setting</code>.
	 */
	@Override
	public native void setKey(String key);

	/**
	 * Return the current Key of the `Setting` object.
	 * <p>
	 * Type entry: Key for specific <code>Setting</code>.
	 * </p>
	 *
	 * @return Key
	 */
	@Override
	public String getKey() {

		// The key loads once on first access and is cached afterwards.
		if (!isKeyFetched) {
			loadKey();
		}

		return this.key;	}

	public native void loadKey();

	/**
	 * Return `true` if the `key` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasKey() {

		if (!isKeyFetched) {
			loadKey();
		}

		return this.hasKey;
	}

    /**
     * Public, and also called from finalize, so an early call is followed by a second one at
     * collection.
     */
    public native void releaseCObject();
}
