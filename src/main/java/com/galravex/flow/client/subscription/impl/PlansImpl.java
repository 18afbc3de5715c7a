package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.subscription.Plans;

/**
 * Internal implementation class.
 */
public class PlansImpl extends PlanListImpl implements Plans {

  /**
  * Create managed copy of Plans C++ object.
  *
  * @param cObjectPointer the Plans C++ object pointer
  * @param client the client object
  */
  public PlansImpl(final long cObjectPointer, final ClientImpl client) {
    super(cObjectPointer, client);
    // super() has already run this class's updateProperties through virtual dispatch, before the
    // PlansImpl constructor body started; this call runs it a second time.
    updateProperties();
  }

  /**
  * {@inheritDoc}
  */
  @Override
  public native PlansImpl clone();

  /**
   * {@inheritDoc}
   */
  @Override
  public native PlansImpl getPlansForCurrentCountry();

  /**
   * {@inheritDoc}
   */
  @Override
  public native PlansImpl getServicePlansForCurrentCountry(final String serviceType);

  /**
   * {@inheritDoc}
   */
  @Override
  public native boolean hasPlansForCurrentCountry();

  /**
   * Refresh the properties of Plans Java object from matching C++
   * Plans object.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  @Override
  protected native void updateProperties();
}
