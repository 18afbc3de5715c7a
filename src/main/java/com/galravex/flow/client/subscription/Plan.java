package com.galravex.flow.client.subscription;

import com.galravex.flow.client.core.TimePeriod;
import com.galravex.flow.client.users.Permission;

import java.util.List;

/**
 * The properties of a subscription plan.
 * 
 * 
 */
public interface Plan {

    /**
     * Clone this Plan instance to a new native Plan instance. However if this
     * Plan instance doesn't have a valid native Plan instance to clone, then
     * null is returned.
     * 
     * @return the cloned Plan instance
     */
    public Plan clone();

    /**
     * If auto renewals are enabled on purchased subscriptions.
     *
     * @return the allowAutoRenewal
     */
    public boolean getAllowAutoRenewal();

    /**
     * If this plan can be trialled.
     *
     * @return the canTrial
     */
    public boolean getCanTrial();

    /**
     * The list of countries that this subscription is valid in.
     *
     * @return the countries
     */
    public List<String> getCountries();

    /**
     * A Plan instance with all the available properties.
     *
     * @return the details
     */
    public Plan getDetails();

    /**
     * If this plan is still active.
     *
     * @return the isActive
     */
    public boolean getIsActive();

    /**
     * List of permissions associated with this subscription plan.
     *
     * @return the permissions
     */
    public List<Permission> getPermissions();

    /**
     * Indicates which service a purchase of the subscription plan actually
     * provides.
     *
     * @return the serviceType
     */
    public ServiceType getServiceType();

    /**
     * The unique ID associated with the plan.
     *
     * @return the subscriptionPlanID
     */
    public String getSubscriptionPlanID();

    /**
     * The price for this subscription plan in various currencies and countries.
     *
     * @return the subscriptionPrices
     */
    public List<SubscriptionPrice> getSubscriptionPrices();

    /**
     * The type of time period for which the subscription plan is valid.
     *
     * @return the subscriptionTimePeriodType
     */
    public TimePeriod getSubscriptionTimePeriodType();

    /**
     * The number of time periods for which the subscription plan is valid.
     *
     * @return the subscriptionTimePeriodValue
     */
    public int getSubscriptionTimePeriodValue();

    /**
     * The trial price of the plan.
     *
     * @return the trialPrices
     */
    public List<SubscriptionPrice> getTrialPrices();

    /**
     * The type of time period for which the subscription plan trial is valid.
     *
     * @return the trialTimePeriodType
     */
    public TimePeriod getTrialTimePeriodType();

    /**
     * The number of time period types for which the subscription plan trial is
     * valid.
     *
     * @return the trialTimePeriodValue
     */
    public int getTrialTimePeriodValue();

    /**
     * @return true if the allowAutoRenewal property has been set and has the
     * value
     */
    public boolean hasAllowAutoRenewal();

    /**
     * @return true if the canTrial property has been set and has the value
     */
    public boolean hasCanTrial();

    /**
     * @return true if the countries property has been set and has the value
     */
    public boolean hasCountries();

    /**
     * @return true if the details property has been set and has the value
     */
    public boolean hasDetails();

    /**
     * @return true if the isActive property has been set and has the value
     */
    public boolean hasIsActive();

    /**
     * @return true if the permissions property has been set and has the value
     */
    public boolean hasPermissions();

    /**
     * @return true if the serviceType property has been set and has the value
     */
    public boolean hasServiceType();

    /**
     * @return true if the subscriptionPlanID property has been set and has the
     * value
     */
    public boolean hasSubscriptionPlanID();

    /**
     * @return true if the subscriptionPrices property has been set and has the
     * value
     */
    public boolean hasSubscriptionPrices();

    /**
     * @return true if the subscriptionTimePeriodType property has been set and
     * has the value
     */
    public boolean hasSubscriptionTimePeriodType();

    /**
     * @return true if the subscriptionTimePeriodValue property has been set and
     * has the value
     */
    public boolean hasSubscriptionTimePeriodValue();

    /**
     * @return true if the trialPrices property has been set and has the value
     */
    public boolean hasTrialPrices();

    /**
     * @return true if the trialTimePeriodType property has been set and has the
     * value
     */
    public boolean hasTrialTimePeriodType();

    /**
     * @return true if the trialTimePeriodValue property has been set and has
     * the value
     */
    public boolean hasTrialTimePeriodValue();

    /**
     * If auto renewals are enabled on purchased subscriptions.
     *
     * @param allowAutoRenewal the allowAutoRenewal to set
     */
    public void setAllowAutoRenewal(boolean allowAutoRenewal);

    /**
     * If this plan can be trialled.
     *
     * @param canTrial the canTrial to set
     */
    public void setCanTrial(boolean canTrial);

    /**
     * If this plan is still active.
     *
     * @param isActive the isActive to set
     */
    public void setIsActive(boolean isActive);

    /**
     * Indicates which service a purchase of the subscription plan actually
     * provides.
     *
     * @param serviceType the serviceType to set
     */
    public void setServiceType(ServiceType serviceType);

    /**
     * The unique ID associated with the plan.
     *
     * @param subscriptionPlanID the subscriptionPlanID to set
     */
    public void setSubscriptionPlanID(String subscriptionPlanID);

    /**
     * The type of time period for which the subscription plan is valid.
     *
     * @param subscriptionTimePeriodType the subscriptionTimePeriodType to set
     */
    public void setSubscriptionTimePeriodType(TimePeriod subscriptionTimePeriodType);

    /**
     * The number of time periods for which the subscription plan is valid.
     *
     * @param subscriptionTimePeriodValue the subscriptionTimePeriodValue to set
     */
    public void setSubscriptionTimePeriodValue(int subscriptionTimePeriodValue);

    /**
     * The type of time period for which the subscription plan trial is valid.
     *
     * @param trialTimePeriodType the trialTimePeriodType to set
     */
    public void setTrialTimePeriodType(TimePeriod trialTimePeriodType);

    /**
     * The number of time period types for which the subscription plan trial is
     * valid.
     *
     * @param trialTimePeriodValue the trialTimePeriodValue to set
     */
    public void setTrialTimePeriodValue(int trialTimePeriodValue);
}
