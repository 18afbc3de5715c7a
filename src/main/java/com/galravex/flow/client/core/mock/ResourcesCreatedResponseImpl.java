/*
 * An ArrayList of ResourceCreatedResponse that adds only a clone override. That override returns a
 * new empty list rather than copying the held responses.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.ResourcesCreatedResponse;

import java.util.ArrayList;

public class ResourcesCreatedResponseImpl extends ArrayList<ResourceCreatedResponse> implements ResourcesCreatedResponse {

    @Override
    public ResourcesCreatedResponse clone() {
        return new ResourcesCreatedResponseImpl();
    }
    
}
