/*
 * Implements ResourceCreatedResponse with no identifier: getID returns an empty string and hasID
 * returns false, so hasID is how a caller can tell no ID was given.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;

public class ResourceCreatedResponseImpl implements ResourceCreatedResponse {

    @Override
    public ResourceCreatedResponse clone() {
        return new ResourceCreatedResponseImpl();
    }

    @Override
    public String getID() {
        return "";
    }

    @Override
    public boolean hasID() {
        return false;
    }
    
}
