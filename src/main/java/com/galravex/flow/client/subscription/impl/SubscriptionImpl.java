package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.StringListImpl;
import com.galravex.flow.client.paymentprovider.impl.CurrencyAmountImpl;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.SubscriptionType;
import com.galravex.flow.client.users.impl.PermissionListImpl;

import java.util.Date;

/**
 * Internal implementation class.
 */
public class SubscriptionImpl implements Subscription {
  /**
   * Cached scalar properties of the C++ Subscription. hasX tells whether a property is present and
   * isXFetched whether it has been loaded; the value and hasX count only once isXFetched is true.
   * Permissions, price, vouchers and details have no cache and are read natively on each call.
   */
  private boolean autoRenew;
  private Date commencedDate;
  private Date expiryDate;
  private boolean hasAutoRenew;
  private boolean hasCommencedDate;
  private boolean hasExpiryDate;
  private boolean hasPIN;
  private boolean hasPlanID;
  private boolean hasReminderProcessed;
  private boolean hasRenewalFailed;
  private boolean hasRenewalProcessed;
  private boolean hasSendEmail;
  private boolean hasServiceType;
  private boolean hasSubscriptionID;
  private boolean hasSubscriptionType;
  /**
   * No Java code sets these flags, so the native load or refresh methods must set them, or every
   * access repeats the native load.
   */
  private boolean isAutoRenewFetched;
  private boolean isCommencedDateFetched;
  private boolean isExpiryDateFetched;
  private boolean isPINFetched;
  private boolean isPlanIDFetched;
  private boolean isReminderProcessedFetched;
  private boolean isRenewalFailedFetched;
  private boolean isRenewalProcessedFetched;
  private boolean isSendEmailFetched;
  private boolean isServiceTypeFetched;
  private boolean isSubscriptionIDFetched;
  private boolean isSubscriptionTypeFetched;
  private String pin;
  private String planID;
  private boolean reminderProcessed;
  private boolean renewalFailed;
  private boolean renewalProcessed;
  private boolean sendEmail;
  private ServiceType serviceType;
  private String subscriptionID;
  private SubscriptionType subscriptionType;

  /**
   * Internal implementation member.
   */
  protected long cObject;

  /**
   * Internal implementation member.
   */
  protected Client client;

  /**
  * Create managed copy of Subscription C++ object.
  *
  * @param cObjectPointer the Subscription C++ object pointer
  * @param client the client object
  */
  public SubscriptionImpl(final long cObjectPointer, final ClientImpl client) {
    // cObject and client must be in place before updateProperties, because that native refresh
    // reads the C++ Subscription this wrapper points to.
    cObject = cObjectPointer;
    this.client = client;
    updateProperties();
  }

  /**
  * {@inheritDoc}
  */
  @Override
  public native SubscriptionImpl clone();

  /**
   * Object finalizer.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  @Override
  protected void finalize() {
    // This wrapper owns the C++ Subscription and frees it only from the finalizer. The JVM does
    // not guarantee when finalization runs, so native memory may be held long after the wrapper
    // becomes unreachable.
    releaseCObject();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getAutoRenew() {
    // The first call for a property loads it natively; later calls return the cached field.
    // getAutoRenew and hasAutoRenew share one fetched flag, so whichever runs first loads both.
    if (!isAutoRenewFetched) {
      loadAutoRenew();
    }
    // A primitive boolean cannot show absence: false may be a stored false or no value, so check
    // hasAutoRenew to tell them apart.
    return autoRenew;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getCommencedDate() {
    if (!isCommencedDateFetched) {
      loadCommencedDate();
    }
    // Returns the cached Date instance itself, not a copy, so changes a caller makes to it show up
    // in later calls on this wrapper.
    return commencedDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native SubscriptionImpl getDetails();

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getExpiryDate() {
    if (!isExpiryDateFetched) {
      loadExpiryDate();
    }
    return expiryDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getPIN() {
    if (!isPINFetched) {
      loadPIN();
    }
    return pin;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native PermissionListImpl getPermissions();

  /**
   * {@inheritDoc}
   */
  @Override
  public String getPlanID() {
    if (!isPlanIDFetched) {
      loadPlanID();
    }
    return planID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native CurrencyAmountImpl getPrice();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getReminderProcessed() {
    if (!isReminderProcessedFetched) {
      loadReminderProcessed();
    }
    return reminderProcessed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getRenewalFailed() {
    if (!isRenewalFailedFetched) {
      loadRenewalFailed();
    }
    return renewalFailed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getRenewalProcessed() {
    if (!isRenewalProcessedFetched) {
      loadRenewalProcessed();
    }
    return renewalProcessed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getSendEmail() {
    if (!isSendEmailFetched) {
      loadSendEmail();
    }
    return sendEmail;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ServiceType getServiceType() {
    if (!isServiceTypeFetched) {
      loadServiceType();
    }
    return serviceType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSubscriptionID() {
    if (!isSubscriptionIDFetched) {
      loadSubscriptionID();
    }
    return subscriptionID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SubscriptionType getSubscriptionType() {
    if (!isSubscriptionTypeFetched) {
      loadSubscriptionType();
    }
    return subscriptionType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native StringListImpl getVouchers();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasAutoRenew() {
    // Once this call has loaded the property, getAutoRenew returns the cached value without
    // another native call.
    if (!isAutoRenewFetched) {
      loadAutoRenew();
    }
    return hasAutoRenew;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasCommencedDate() {
    if (!isCommencedDateFetched) {
      loadCommencedDate();
    }
    return hasCommencedDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasDetails();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasExpiryDate() {
    if (!isExpiryDateFetched) {
      loadExpiryDate();
    }
    return hasExpiryDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasPIN() {
    if (!isPINFetched) {
      loadPIN();
    }
    return hasPIN;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasPermissions();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasPlanID() {
    if (!isPlanIDFetched) {
      loadPlanID();
    }
    return hasPlanID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasPrice();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasReminderProcessed() {
    if (!isReminderProcessedFetched) {
      loadReminderProcessed();
    }
    return hasReminderProcessed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasRenewalFailed() {
    if (!isRenewalFailedFetched) {
      loadRenewalFailed();
    }
    return hasRenewalFailed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasRenewalProcessed() {
    if (!isRenewalProcessedFetched) {
      loadRenewalProcessed();
    }
    return hasRenewalProcessed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSendEmail() {
    if (!isSendEmailFetched) {
      loadSendEmail();
    }
    return hasSendEmail;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasServiceType() {
    if (!isServiceTypeFetched) {
      loadServiceType();
    }
    return hasServiceType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSubscriptionID() {
    if (!isSubscriptionIDFetched) {
      loadSubscriptionID();
    }
    return hasSubscriptionID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSubscriptionType() {
    if (!isSubscriptionTypeFetched) {
      loadSubscriptionType();
    }
    return hasSubscriptionType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasVouchers();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadAutoRenew();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadCommencedDate();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadExpiryDate();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadPIN();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadPlanID();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadReminderProcessed();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadRenewalFailed();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadRenewalProcessed();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadSendEmail();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadServiceType();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadSubscriptionID();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadSubscriptionType();

  /**
   * Internal releases of C++ Subscription object. DO NOT USE!
   */
  public native void releaseCObject();

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setAutoRenew(final boolean autoRenew);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setCommencedDate(final Date commencedDate);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setExpiryDate(final Date expiryDate);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setPIN(final String pIN);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setPlanID(final String planID);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setReminderProcessed(final boolean reminderProcessed);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setRenewalFailed(final boolean renewalFailed);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setRenewalProcessed(final boolean renewalProcessed);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSendEmail(final boolean sendEmail);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setServiceType(final ServiceType serviceType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSubscriptionID(final String subscriptionID);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSubscriptionType(final SubscriptionType subscriptionType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void update(final Subscription other);

  /**
   * Refresh the properties of Subscription Java object from matching C++
   * Subscription object.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  protected native void updateProperties();
}
