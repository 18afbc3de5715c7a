package com.galravex.flow.client.subscription;

import java.util.List;

/**
 * A list of Plan objects.
 * 
 */
public interface Plans extends List<Plan> {

    /**
     * Clone this Plans instance to a new native Plans instance. However if this
     * Plans instance doesn't have a valid native Plans instance to clone, then
     * null is returned.
     * 
     * @return the cloned Plans instance
     */
    public Plans clone();

    /**
     * Get the plans for the current country.
     * 
     * @return the plans for the current country
     */
    public Plans getPlansForCurrentCountry();

    /**
     * Get the plans of a service for the current country.
     *
     * @param serviceType the service type
     * @return the service plans for the current country
     */
    public Plans getServicePlansForCurrentCountry(String serviceType);

    /**
     * @return true if there are plans for the current country
     */
    public boolean hasPlansForCurrentCountry();
}
