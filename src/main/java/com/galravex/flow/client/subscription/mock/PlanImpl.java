/*
 * Implements Plan with fixed return values and no stored state. Every getter returns a constant,
 * an empty immutable list or a fresh instance; every has-method returns false and every setter
 * ignores its argument. Reads are therefore the same before and after any writes, and no two calls
 * share data.
 */
package com.galravex.flow.client.subscription.mock;

import com.galravex.flow.client.core.TimePeriod;
import com.galravex.flow.client.subscription.Plan;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.SubscriptionPrice;
import com.galravex.flow.client.users.Permission;

import java.util.Collections;
import java.util.List;

/**
 * Development mock class.
 */
@SuppressWarnings("unused")
public class PlanImpl implements Plan {

    /**
     * Returns a new instance rather than a copy; since there is no state, the result behaves the
     * same as the original.
     */
    @Override
    public Plan clone() {
        return new PlanImpl();
    }

    @Override
    public boolean getAllowAutoRenewal() {
        return false;
    }

    @Override
    public boolean getCanTrial() {
        return false;
    }

    /**
     * Collections.emptyList is immutable, so a caller that tries to add a country gets
     * UnsupportedOperationException.
     */
    @Override
    public List<String> getCountries() {
        return Collections.emptyList();
    }

    /**
     * Builds a new instance on each call, so two calls never return the same object, while
     * hasDetails still reports false.
     */
    @Override
    public Plan getDetails() {
        return new PlanImpl();
    }

    @Override
    public boolean getIsActive() {
        return false;
    }

    @Override
    public List<Permission> getPermissions() {
        return Collections.emptyList();
    }

    /**
     * Matches hasServiceType returning false: UNKNOWN is reported whenever no type is present.
     */
    @Override
    public ServiceType getServiceType() {
        return ServiceType.UNKNOWN;
    }

    /**
     * Empty string rather than null, so callers can use string methods without a null check.
     */
    @Override
    public String getSubscriptionPlanID() {
        return "";
    }

    /**
     * Subscription and trial price lists are both empty and immutable, consistent with
     * hasSubscriptionPrices and hasTrialPrices returning false.
     */
    @Override
    public List<SubscriptionPrice> getSubscriptionPrices() {
        return Collections.emptyList();
    }

    @Override
    public TimePeriod getSubscriptionTimePeriodType() {
        return TimePeriod.UNKNOWN;
    }

    /**
     * Zero paired with TimePeriod.UNKNOWN describes a period that is absent; the trial period uses
     * the same pair.
     */
    @Override
    public int getSubscriptionTimePeriodValue() {
        return 0;
    }

    @Override
    public List<SubscriptionPrice> getTrialPrices() {
        return Collections.emptyList();
    }

    @Override
    public TimePeriod getTrialTimePeriodType() {
        return TimePeriod.UNKNOWN;
    }

    @Override
    public int getTrialTimePeriodValue() {
        return 0;
    }

    /**
     * Every has-method returns false, so a caller that checks presence first never reads the fixed
     * getter values.
     */
    @Override
    public boolean hasAllowAutoRenewal() {
        return false;
    }

    @Override
    public boolean hasCanTrial() {
        return false;
    }

    @Override
    public boolean hasCountries() {
        return false;
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public boolean hasIsActive() {
        return false;
    }

    @Override
    public boolean hasPermissions() {
        return false;
    }

    @Override
    public boolean hasServiceType() {
        return false;
    }

    @Override
    public boolean hasSubscriptionPlanID() {
        return false;
    }

    @Override
    public boolean hasSubscriptionPrices() {
        return false;
    }

    @Override
    public boolean hasSubscriptionTimePeriodType() {
        return false;
    }

    @Override
    public boolean hasSubscriptionTimePeriodValue() {
        return false;
    }

    @Override
    public boolean hasTrialPrices() {
        return false;
    }

    @Override
    public boolean hasTrialTimePeriodType() {
        return false;
    }

    @Override
    public boolean hasTrialTimePeriodValue() {
        return false;
    }

    /**
     * Setters discard their argument: after setCanTrial(true), getCanTrial still returns false.
     */
    @Override
    public void setAllowAutoRenewal(boolean arg) {
    }

    @Override
    public void setCanTrial(boolean arg) {
    }

    @Override
    public void setIsActive(boolean arg) {
    }

    @Override
    public void setServiceType(ServiceType arg) {
    }

    @Override
    public void setSubscriptionPlanID(String arg) {
    }

    @Override
    public void setSubscriptionTimePeriodType(TimePeriod arg) {
    }

    @Override
    public void setSubscriptionTimePeriodValue(int arg) {
    }

    @Override
    public void setTrialTimePeriodType(TimePeriod arg) {
    }

    @Override
    public void setTrialTimePeriodValue(int arg) {
    }

}
