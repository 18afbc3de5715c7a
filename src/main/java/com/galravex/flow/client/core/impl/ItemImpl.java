package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Item;

/**
 * ItemImpl base class for Item.
 */
public class ItemImpl implements Item {
    /**
     * Handle to the native Item; every native method here works through it.
     */
    protected long cObject;
    protected Client client;

	private String typeName;
	private boolean hasTypeName;
	private boolean isTypeNameFetched;
	private String key;
	private boolean hasKey;
	private boolean isKeyFetched;
	private String value;
	private boolean hasValue;
	private boolean isValueFetched;
	private int updateID;
	private boolean hasUpdateID;
	private boolean isUpdateIDFetched;

    /**
	 * Creates ItemImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public ItemImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Runs after cObject and client are set, so the native code sees both.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link ItemImpl}
	 */
    @Override
    public native ItemImpl clone();

    @Override
    protected void finalize() {
        // Release is left to finalization, unless a caller has already invoked the public
        // releaseCObject.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Returns the typeName member field. 
	 *
	 * @return typeName
	 */
	@Override
	public String getTypeName() {

		// Lazy load: loadTypeName must set isTypeNameFetched or every call reloads.
		if (!isTypeNameFetched) {
			loadTypeName();
		}

		return this.typeName;	}

	public native void loadTypeName();

	/**
	 * Returns the key member field. 
	 *
	 * @return the key
	 */
	@Override
	public String getKey() {

		if (!isKeyFetched) {
			loadKey();
		}

		return this.key;	}

	public native void loadKey();

	/**
	 * Returns the value member field. 
	 *
	 * @return the value
	 */
	@Override
	public String getValue() {

		if (!isValueFetched) {
			loadValue();
		}

		return this.value;	}

	public native void loadValue();

	/**
	 * Returns the updateID member field. 
	 *
	 * @return updateID
	 */
	@Override
	public int getUpdateID() {

		// updateID is 0 both before loading and when absent, so use hasUpdateID to tell a missing
		// ID from 0.
		if (!isUpdateIDFetched) {
			loadUpdateID();
		}

		return this.updateID;	}

	public native void loadUpdateID();

	/**
	 * Returns true if the `typeName` JSON member field is present, loading it first if needed. 
	 *
	 * @return true if the `typeName` JSON member field is present
	 */
	@Override
	public boolean hasTypeName() {

		// has and get share one fetch flag per field, so either call triggers the single load.
		if (!isTypeNameFetched) {
			loadTypeName();
		}

		return this.hasTypeName;
	}

	/**
	 * Returns true if the `key` JSON member field is present, loading it first if needed. 
	 *
	 * @return true if the `key` JSON member field is present
	 */
	@Override
	public boolean hasKey() {

		if (!isKeyFetched) {
			loadKey();
		}

		return this.hasKey;
	}

	/**
	 * Returns true if the `value` JSON member field is present, loading it first if needed. 
	 *
	 * @return true if the `value` JSON member field is present
	 */
	@Override
	public boolean hasValue() {

		// Value and presence are separate, so a null value with hasValue true is distinct from an
		// absent value.
		if (!isValueFetched) {
			loadValue();
		}

		return this.hasValue;
	}

	/**
	 * Returns true if the `updateID` JSON member field is present, loading it first if needed. 
	 *
	 * @return true if the `updateID` JSON member field is present
	 */
	@Override
	public boolean hasUpdateID() {

		if (!isUpdateIDFetched) {
			loadUpdateID();
		}

		return this.hasUpdateID;
	}

    public native void releaseCObject();
}
