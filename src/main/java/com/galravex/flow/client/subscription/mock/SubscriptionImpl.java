/*
 * Implements Subscription with fixed return values and no fields. Getters return false, empty
 * strings, UNKNOWN enums, empty immutable lists or newly created objects; every has-method returns
 * false; every setter and update ignore their arguments. Nothing written to an instance can be
 * read back.
 */
package com.galravex.flow.client.subscription.mock;

import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.mock.CurrencyAmountImpl;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.SubscriptionType;
import com.galravex.flow.client.users.Permission;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Development mock class.
 */
@SuppressWarnings("unused")
public class SubscriptionImpl implements Subscription {

    /**
     * A new instance stands in for a copy; with no state, the two are indistinguishable.
     */
    @Override
    public Subscription clone() {
        return new SubscriptionImpl();
    }

    @Override
    public boolean getAutoRenew() {
        return false;
    }

    /**
     * Builds a Date at call time, so two calls return different instants, and commenced and expiry
     * dates both equal roughly the current time rather than a real interval.
     */
    @Override
    public Date getCommencedDate() {
        return new Date();
    }

    /**
     * A new object on every call, while hasDetails still returns false.
     */
    @Override
    public Subscription getDetails() {
        return new SubscriptionImpl();
    }

    @Override
    public Date getExpiryDate() {
        return new Date();
    }

    /**
     * Empty string rather than null, like the plan and subscription ID getters.
     */
    @Override
    public String getPIN() {
        return "";
    }

    /**
     * Immutable empty list: adding a permission throws UnsupportedOperationException.
     */
    @Override
    public List<Permission> getPermissions() {
        return Collections.emptyList();
    }

    @Override
    public String getPlanID() {
        return "";
    }

    /**
     * Each call creates a new CurrencyAmountImpl, so the value cannot be changed through one
     * returned price and seen on a later call.
     */
    @Override
    public CurrencyAmount getPrice() {
        return new CurrencyAmountImpl();
    }

    @Override
    public boolean getReminderProcessed() {
        return false;
    }

    @Override
    public boolean getRenewalFailed() {
        return false;
    }

    @Override
    public boolean getRenewalProcessed() {
        return false;
    }

    @Override
    public boolean getSendEmail() {
        return false;
    }

    /**
     * UNKNOWN for both service and subscription type, consistent with their has-methods returning
     * false.
     */
    @Override
    public ServiceType getServiceType() {
        return ServiceType.UNKNOWN;
    }

    @Override
    public String getSubscriptionID() {
        return "";
    }

    @Override
    public SubscriptionType getSubscriptionType() {
        return SubscriptionType.UNKNOWN;
    }

    /**
     * Immutable and empty, consistent with hasVouchers returning false.
     */
    @Override
    public List<String> getVouchers() {
        return Collections.emptyList();
    }

    /**
     * Every has-method returns false, so presence checks always say the field is absent, even for
     * getters that return a non-null value such as the dates or the price.
     */
    @Override
    public boolean hasAutoRenew() {
        return false;
    }

    @Override
    public boolean hasCommencedDate() {
        return false;
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public boolean hasExpiryDate() {
        return false;
    }

    @Override
    public boolean hasPIN() {
        return false;
    }

    @Override
    public boolean hasPermissions() {
        return false;
    }

    @Override
    public boolean hasPlanID() {
        return false;
    }

    @Override
    public boolean hasPrice() {
        return false;
    }

    @Override
    public boolean hasReminderProcessed() {
        return false;
    }

    @Override
    public boolean hasRenewalFailed() {
        return false;
    }

    @Override
    public boolean hasRenewalProcessed() {
        return false;
    }

    @Override
    public boolean hasSendEmail() {
        return false;
    }

    @Override
    public boolean hasServiceType() {
        return false;
    }

    @Override
    public boolean hasSubscriptionID() {
        return false;
    }

    @Override
    public boolean hasSubscriptionType() {
        return false;
    }

    @Override
    public boolean hasVouchers() {
        return false;
    }

    /**
     * Setters discard their arguments: after setAutoRenew(true), getAutoRenew still returns false.
     */
    @Override
    public void setAutoRenew(boolean arg) {
    }

    @Override
    public void setCommencedDate(Date arg) {
    }

    @Override
    public void setExpiryDate(Date arg) {
    }

    @Override
    public void setPIN(String arg) {
    }

    @Override
    public void setPlanID(String arg) {
    }

    @Override
    public void setReminderProcessed(boolean arg) {
    }

    @Override
    public void setRenewalFailed(boolean arg) {
    }

    @Override
    public void setRenewalProcessed(boolean arg) {
    }

    @Override
    public void setSendEmail(boolean arg) {
    }

    @Override
    public void setServiceType(ServiceType arg) {
    }

    @Override
    public void setSubscriptionID(String arg) {
    }

    @Override
    public void setSubscriptionType(SubscriptionType arg) {
    }

    /**
     * Does not copy anything from the argument, so this instance is unchanged after the call.
     */
    @Override
    public void update(Subscription arg) {
    }

}
