package com.galravex.flow.client.subscription.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.subscription.Subscription;

/**
 * Internal implementation class.
 */
public class SubscriptionListImpl extends FlowListBase<Subscription> {

  /**
   * Internal implementation member.
   */
  protected long cObject;

  /**
   * Internal implementation member.
   */
  protected Client client;

  /**
  * Create managed copy of Subscription list C++ object.
  *
  * @param cObjectPointer the Subscription list C++ object pointer
  * @param client the client object
  */
  public SubscriptionListImpl(final long cObjectPointer, final ClientImpl client) {
    // Fields are set before updateProperties, since the native refresh reads the C++ list through
    // cObject.
    cObject = cObjectPointer;
    this.client = client;
    updateProperties();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean add(final Subscription subscription) {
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
    // The wrapper owns its C++ Subscription list and releases it only when the garbage collector
    // finalizes the wrapper, at a time the JVM does not guarantee.
    releaseCObject();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public native Subscription get(final int index);

  /**
   * Internal releases of C++ Subscription list object. DO NOT USE!
   */
  public native void releaseCObject();

  /**
   * {@inheritDoc}
   */
  @Override
  public native int size();

  /**
   * Refresh the properties of Subscription list Java object from matching C++
   * Subscription list object.
   * 
   * <p>
   * DO NOT USE! #protected
   * </p>
   */
  protected native void updateProperties();
}
