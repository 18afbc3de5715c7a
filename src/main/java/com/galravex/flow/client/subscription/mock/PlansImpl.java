/*
 * Implements Plans as a plain ArrayList of Plan. Elements can be added through the inherited list
 * methods, but clone and both per-country queries always return a new empty PlansImpl, whatever
 * the list holds or the argument passed.
 */
package com.galravex.flow.client.subscription.mock;

import com.galravex.flow.client.subscription.Plan;
import com.galravex.flow.client.subscription.Plans;

import java.util.ArrayList;

/**
 * Development mock class.
 */
@SuppressWarnings("unused")
public class PlansImpl extends ArrayList<Plan> implements Plans {

    /**
     * Overrides ArrayList.clone: a list holding three plans clones to an empty list, not to a copy
     * of the three.
     */
    @Override
    public Plans clone() {
        return new PlansImpl();
    }

    @Override
    public Plans getPlansForCurrentCountry() {
        return new PlansImpl();
    }

    /**
     * The argument is ignored and the result is always empty.
     */
    @Override
    public Plans getServicePlansForCurrentCountry(String arg) {
        return new PlansImpl();
    }

    /**
     * Reports false even when plans have been added to this list.
     */
    @Override
    public boolean hasPlansForCurrentCountry() {
        return false;
    }

}
