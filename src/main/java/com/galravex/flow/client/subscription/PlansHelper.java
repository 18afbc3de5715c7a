package com.galravex.flow.client.subscription;

import com.galravex.flow.client.core.Client;

/**
 * A helper object for managing plans.
 * 
 */
public class PlansHelper {

    /**
     *
     * @param client the client object
     * @param plan the plan
     * @return the latest subscription of the user to the specified plan, or
     * null if it cannot be found
     */
    public static native Subscription getLatestUserSubscriptionToPlan(final Client client, final Plan plan);

    /**
     * 
     * @param client the client object
     * @param serviceType the type of service for the plan
     * @return a plan that provides the specified service, or null
     */
    public static native Plan getPlanByServiceType(final Client client, final ServiceType serviceType);
}
