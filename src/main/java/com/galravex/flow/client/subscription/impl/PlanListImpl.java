package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.subscription.Plan;

/**
 * Internal implementation class.
 */
public class PlanListImpl extends FlowListBase<Plan> {

  /**
   * Internal implementation member.
   */
  protected long cObject;

  /**
   * Internal implementation member.
   */
  protected Client client;

  /**
  * Create managed copy of Plan list C++ object.
  *
  * @param cObjectPointer the Plan list C++ object pointer
  * @param client the client object
  */
  public PlanListImpl(final long cObjectPointer, final ClientImpl client) {
    // Both fields are set before updateProperties because that native refresh, which subclasses
    // such as PlansImpl override, works through cObject.
    cObject = cObjectPointer;
    this.client = client;
    updateProperties();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean add(final Plan plan) {
    throw new UnsupportedOperationException("This hasn't been implemented yet");
  }

  /**
   * Object finalizer.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  @Override
  protected void finalize() {
    // The list wrapper owns its C++ list object and releases it only when the garbage collector
    // finalizes the wrapper.
    releaseCObject();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native Plan get(final int index);

  /**
   * Internal releases of C++ Plan list object. DO NOT USE!
   */
  public native void releaseCObject();

  /**
   * {@inheritDoc}
   */
  @Override
  public native int size();

  /**
   * Refresh the properties of Plan list Java object from matching C++
   * Plan list object.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  protected native void updateProperties();
}
