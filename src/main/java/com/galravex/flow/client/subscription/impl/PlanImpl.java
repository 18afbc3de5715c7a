package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.TimePeriod;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.StringListImpl;
import com.galravex.flow.client.subscription.Plan;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.users.impl.PermissionListImpl;

/**
 * Internal implementation class.
 */
public class PlanImpl implements Plan {
  /**
   * Cached scalar properties of the C++ Plan. For each one, hasX records whether the property is
   * present and isXFetched whether it has been loaded; the value and hasX are only meaningful once
   * isXFetched is true. List properties have no cache here and go to native code on every call.
   */
  private boolean allowAutoRenewal;
  private boolean canTrial;
  private boolean hasAllowAutoRenewal;
  private boolean hasCanTrial;
  private boolean hasIsActive;
  private boolean hasServiceType;
  private boolean hasSubscriptionPlanID;
  private boolean hasSubscriptionTimePeriodType;
  private boolean hasSubscriptionTimePeriodValue;
  private boolean hasTrialTimePeriodType;
  private boolean hasTrialTimePeriodValue;
  private boolean isActive;
  /**
   * No Java code sets these fetched flags, so the native load or refresh methods must set them, or
   * every getter and has call repeats the native load.
   */
  private boolean isAllowAutoRenewalFetched;
  private boolean isCanTrialFetched;
  private boolean isIsActiveFetched;
  private boolean isServiceTypeFetched;
  private boolean isSubscriptionPlanIDFetched;
  private boolean isSubscriptionTimePeriodTypeFetched;
  private boolean isSubscriptionTimePeriodValueFetched;
  private boolean isTrialTimePeriodTypeFetched;
  private boolean isTrialTimePeriodValueFetched;
  private ServiceType serviceType;
  private String subscriptionPlanID;
  private TimePeriod subscriptionTimePeriodType;
  private int subscriptionTimePeriodValue;
  private TimePeriod trialTimePeriodType;
  private int trialTimePeriodValue;

  /**
   * Internal implementation member.
   */
  protected long cObject;

  /**
   * Internal implementation member.
   */
  protected Client client;

  /**
  * Create managed copy of Plan C++ object.
  *
  * @param cObjectPointer the Plan C++ object pointer
  * @param client the client object
  */
  public PlanImpl(final long cObjectPointer, final ClientImpl client) {
    // cObject and client must be assigned before updateProperties, since that native refresh reads
    // from the C++ Plan this wrapper points to.
    cObject = cObjectPointer;
    this.client = client;
    updateProperties();
  }

  /**
  * {@inheritDoc}
  */
  @Override
  public native PlanImpl clone();

  /**
   * Object finalizer.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  @Override
  protected void finalize() {
    // This wrapper owns the C++ Plan object and frees it only here. The JVM gives no guarantee of
    // when, or whether, finalization runs, so native memory can outlive the last Java reference
    // for a long time.
    releaseCObject();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getAllowAutoRenewal() {
    // The first access to a property goes to native code once; later calls return the cached
    // field. The getter and hasAllowAutoRenewal share one fetched flag, so whichever runs first
    // loads both the value and its presence flag.
    if (!isAllowAutoRenewalFetched) {
      loadAllowAutoRenewal();
    }
    return allowAutoRenewal;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getCanTrial() {
    if (!isCanTrialFetched) {
      loadCanTrial();
    }
    return canTrial;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native StringListImpl getCountries();

  /**
   * {@inheritDoc}
   */
  @Override
  public native PlanImpl getDetails();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getIsActive() {
    if (!isIsActiveFetched) {
      loadIsActive();
    }
    return isActive;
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
  public String getSubscriptionPlanID() {
    if (!isSubscriptionPlanIDFetched) {
      loadSubscriptionPlanID();
    }
    return subscriptionPlanID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native SubscriptionPriceListImpl getSubscriptionPrices();

  /**
   * {@inheritDoc}
   */
  @Override
  public TimePeriod getSubscriptionTimePeriodType() {
    if (!isSubscriptionTimePeriodTypeFetched) {
      loadSubscriptionTimePeriodType();
    }
    return subscriptionTimePeriodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getSubscriptionTimePeriodValue() {
    // An int cannot show absence, so 0 may be a stored zero or no value at all; use
    // hasSubscriptionTimePeriodValue to tell them apart.
    if (!isSubscriptionTimePeriodValueFetched) {
      loadSubscriptionTimePeriodValue();
    }
    return subscriptionTimePeriodValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native SubscriptionPriceListImpl getTrialPrices();

  /**
   * {@inheritDoc}
   */
  @Override
  public TimePeriod getTrialTimePeriodType() {
    if (!isTrialTimePeriodTypeFetched) {
      loadTrialTimePeriodType();
    }
    return trialTimePeriodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getTrialTimePeriodValue() {
    if (!isTrialTimePeriodValueFetched) {
      loadTrialTimePeriodValue();
    }
    return trialTimePeriodValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasAllowAutoRenewal() {
    // Once this call has loaded the property, getAllowAutoRenewal returns the cached value without
    // another native call.
    if (!isAllowAutoRenewalFetched) {
      loadAllowAutoRenewal();
    }
    return hasAllowAutoRenewal;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasCanTrial() {
    if (!isCanTrialFetched) {
      loadCanTrial();
    }
    return hasCanTrial;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasCountries();

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasDetails();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasIsActive() {
    if (!isIsActiveFetched) {
      loadIsActive();
    }
    return hasIsActive;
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
  public boolean hasSubscriptionPlanID() {
    if (!isSubscriptionPlanIDFetched) {
      loadSubscriptionPlanID();
    }
    return hasSubscriptionPlanID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasSubscriptionPrices();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSubscriptionTimePeriodType() {
    if (!isSubscriptionTimePeriodTypeFetched) {
      loadSubscriptionTimePeriodType();
    }
    return hasSubscriptionTimePeriodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSubscriptionTimePeriodValue() {
    if (!isSubscriptionTimePeriodValueFetched) {
      loadSubscriptionTimePeriodValue();
    }
    return hasSubscriptionTimePeriodValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasTrialPrices();

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasTrialTimePeriodType() {
    if (!isTrialTimePeriodTypeFetched) {
      loadTrialTimePeriodType();
    }
    return hasTrialTimePeriodType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasTrialTimePeriodValue() {
    if (!isTrialTimePeriodValueFetched) {
      loadTrialTimePeriodValue();
    }
    return hasTrialTimePeriodValue;
  }

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadAllowAutoRenewal();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadCanTrial();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadIsActive();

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
  public native void loadSubscriptionPlanID();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadSubscriptionTimePeriodType();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadSubscriptionTimePeriodValue();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadTrialTimePeriodType();

  /**
   * Lazy loading of property.
   * 
   * <p>
   * DO NOT USE!
   * </p>
   */
  public native void loadTrialTimePeriodValue();

  /**
   * Internal releases of C++ Plan object. DO NOT USE!
   */
  public native void releaseCObject();

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setAllowAutoRenewal(final boolean allowAutoRenewal);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setCanTrial(final boolean canTrial);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setIsActive(final boolean isActive);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setServiceType(final ServiceType serviceType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSubscriptionPlanID(final String subscriptionPlanID);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSubscriptionTimePeriodType(final TimePeriod subscriptionTimePeriodType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setSubscriptionTimePeriodValue(final int subscriptionTimePeriodValue);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setTrialTimePeriodType(final TimePeriod trialTimePeriodType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native void setTrialTimePeriodValue(final int trialTimePeriodValue);

  /**
   * Refresh the properties of Plan Java object from matching C++
   * Plan object.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  protected native void updateProperties();
}
