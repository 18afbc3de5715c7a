/*
 * Adds the ResourcesCreatedResponse interface and a native clone to the list of created-resource
 * responses.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.ResourcesCreatedResponse;

/**
 * Native-backed collection of ResourceCreatedResponses.
 */
public class ResourcesCreatedResponseImpl extends ResourceCreatedResponseListImpl implements ResourcesCreatedResponse {
    public ResourcesCreatedResponseImpl(long cObject, ClientImpl client) {
        super(cObject, client);

        // updateProperties runs twice, once from the superclass constructor and again here. Both
        // calls dispatch to this class's override.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link ResourcesCreatedResponseImpl}
	 */
    @Override
    public native ResourcesCreatedResponseImpl clone();

    @Override
    protected native void updateProperties();
}
