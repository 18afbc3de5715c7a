package com.galravex.flow.client.subscription;

import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.users.Permission;

import java.util.Date;
import java.util.List;

/**
 * Properties of a user's subscription.
 * 
 * 
 */
public interface Subscription {

    /**
     * Clone this Subscription instance to a new native Subscription instance. However if this
     * Subscription instance doesn't have a valid native Subscription instance to clone, then
     * null is returned.
     * 
     * @return the cloned Subscription instance
     */
    public Subscription clone();

    /**
     * If auto-renewal of this subscription is requested.
     *
     * @return the autoRenew
     */
    public boolean getAutoRenew();

    /**
     * When the subscription commenced.
     *
     * @return the commencedDate
     */
    public Date getCommencedDate();

    /**
     * A Subscription instance with all the available properties.
     *
     * @return the details
     */
    public Subscription getDetails();

    /**
     * When the subscription is due to expire.
     *
     * @return the expiryDate
     */
    public Date getExpiryDate();

    /**
     * The reference PIN that is used with this subscription, if provided.
     *
     * @return the pIN
     */
    public String getPIN();

    /**
     * List of permissions the subscription provides.
     *
     * @return the permissions
     */
    public List<Permission> getPermissions();

    /**
     * The plan being subscribed to.
     *
     * @return the planID
     */
    public String getPlanID();

    /**
     * The price the user is paying for the subscription.
     *
     * @return the price
     */
    public CurrencyAmount getPrice();

    /**
     * If a reminder has been created for this subscription.
     *
     * @return the reminderProcessed
     */
    public boolean getReminderProcessed();

    /**
     * If an attempt to renew this subscription has already been attempted and
     * has failed.
     *
     * @return the renewalFailed
     */
    public boolean getRenewalFailed();

    /**
     * If a ticket has been created to renew this subscription.
     *
     * @return the renewalProcessed
     */
    public boolean getRenewalProcessed();

    /**
     * If the user is to receive an email.
     *
     * @return the sendEmail
     */
    public boolean getSendEmail();

    /**
     * The service the user is subscribed.
     *
     * @return the serviceType
     */
    public ServiceType getServiceType();

    /**
     * Uniquely identifies the subscription.
     *
     * @return the subscriptionID
     */
    public String getSubscriptionID();

    /**
     * The type of subscription.
     *
     * @return the subscriptionType
     */
    public SubscriptionType getSubscriptionType();

    /**
     * List of vouchers associated with the subscription.
     *
     * @return the vouchers
     */
    public List<String> getVouchers();

    /**
     * @return true if the autoRenew property has been set and has the value
     */
    public boolean hasAutoRenew();

    /**
     * @return true if the commencedDate property has been set and has the value
     */
    public boolean hasCommencedDate();

    /**
     * @return true if the details property has been set and has the value
     */
    public boolean hasDetails();

    /**
     * @return true if the expiryDate property has been set and has the value
     */
    public boolean hasExpiryDate();

    /**
     * @return true if the pIN property has been set and has the value
     */
    public boolean hasPIN();

    /**
     * @return true if the permissions property has been set and has the value
     */
    public boolean hasPermissions();

    /**
     * @return true if the planID property has been set and has the value
     */
    public boolean hasPlanID();

    /**
     * @return true if the price property has been set and has the value
     */
    public boolean hasPrice();

    /**
     * @return true if the reminderProcessed property has been set and has the
     * value
     */
    public boolean hasReminderProcessed();

    /**
     * @return true if the renewalFailed property has been set and has the value
     */
    public boolean hasRenewalFailed();

    /**
     * @return true if the renewalProcessed property has been set and has the
     * value
     */
    public boolean hasRenewalProcessed();

    /**
     * @return true if the sendEmail property has been set and has the value
     */
    public boolean hasSendEmail();

    /**
     * @return true if the serviceType property has been set and has the value
     */
    public boolean hasServiceType();

    /**
     * @return true if the subscriptionID property has been set and has the
     * value
     */
    public boolean hasSubscriptionID();

    /**
     * @return true if the subscriptionType property has been set and has the
     * value
     */
    public boolean hasSubscriptionType();

    /**
     * @return true if the vouchers property has been set and has the value
     */
    public boolean hasVouchers();

    /**
     * If auto-renewal of this subscription is requested.
     *
     * @param autoRenew the autoRenew to set
     */
    public void setAutoRenew(boolean autoRenew);

    /**
     * When the subscription commenced.
     *
     * @param commencedDate the commencedDate to set
     */
    public void setCommencedDate(Date commencedDate);

    /**
     * When the subscription is due to expire.
     *
     * @param expiryDate the expiryDate to set
     */
    public void setExpiryDate(Date expiryDate);

    /**
     * The reference PIN that is used with this subscription, if provided.
     *
     * @param pIN the pIN to set
     */
    public void setPIN(String pIN);

    /**
     * The plan being subscribed to.
     *
     * @param planID the planID to set
     */
    public void setPlanID(String planID);

    /**
     * If a reminder has been created for this subscription.
     *
     * @param reminderProcessed the reminderProcessed to set
     */
    public void setReminderProcessed(boolean reminderProcessed);

    /**
     * If an attempt to renew this subscription has already been attempted and
     * has failed.
     *
     * @param renewalFailed the renewalFailed to set
     */
    public void setRenewalFailed(boolean renewalFailed);

    /**
     * If a ticket has been created to renew this subscription.
     *
     * @param renewalProcessed the renewalProcessed to set
     */
    public void setRenewalProcessed(boolean renewalProcessed);

    /**
     * If the user is to receive an email.
     *
     * @param sendEmail the sendEmail to set
     */
    public void setSendEmail(boolean sendEmail);

    /**
     * The service the user is subscribed.
     *
     * @param serviceType the serviceType to set
     */
    public void setServiceType(ServiceType serviceType);

    /**
     * Uniquely identifies the subscription.
     *
     * @param subscriptionID the subscriptionID to set
     */
    public void setSubscriptionID(String subscriptionID);

    /**
     * The type of subscription.
     *
     * @param subscriptionType the subscriptionType to set
     */
    public void setSubscriptionType(SubscriptionType subscriptionType);

    /**
     * Update this Subscription object to match values of the specified Subscription object.
     * @param other the Subscription object to update to 
     */
    public void update(final Subscription other);
}
