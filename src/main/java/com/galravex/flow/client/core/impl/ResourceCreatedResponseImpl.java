package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ResourceCreatedResponse;

/**
 * ResourceCreatedResponseImpl class.
 */
public class ResourceCreatedResponseImpl implements ResourceCreatedResponse {
    /**
     * Handle to the native response; finalize passes it to releaseCObject.
     */
    protected long cObject;
    protected Client client;

	private String id;
	private boolean hasID;
	private boolean isIDFetched;

    /**
	 * Creates ResourceCreatedResponseImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public ResourceCreatedResponseImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Runs after cObject and client are set.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link ResourceCreatedResponseImpl}
	 */
    @Override
    public native ResourceCreatedResponseImpl clone();

    @Override
    protected void finalize() {
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Gets the ID entry.
	 *
	 * @return ID
	 */
	@Override
	public String getID() {

		// Lazy load; loadID must set isIDFetched, since nothing in Java does.
		if (!isIDFetched) {
			loadID();
		}

		return this.id;	}

	public native void loadID();

	/**
	 * Return `true` if the `id` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasID() {

		// Same fetch flag as getID, so only one load happens.
		if (!isIDFetched) {
			loadID();
		}

		return this.hasID;
	}

    public native void releaseCObject();
}
