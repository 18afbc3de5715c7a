package com.galravex.flow.client.core;

import java.util.List;

/**
 * Responses of a request that created several resources, one per resource.
 */
public interface ResourcesCreatedResponse extends List<ResourceCreatedResponse> {

    ResourcesCreatedResponse clone();
}
