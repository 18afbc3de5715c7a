/*
 * Presents a native list of PaymentProvider as a FlowListBase. get and size are native, so each
 * element and the length come from the object behind cObject on every call. The constructor stores
 * the handle and client, then runs updateProperties.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.paymentprovider.PaymentProvider;

public class PaymentProviderListImpl extends FlowListBase<PaymentProvider> {
   protected long cObject;
   protected Client client;

   public PaymentProviderListImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      updateProperties();
   }

   protected native void updateProperties();

   protected void finalize() {
      // Releases the native list on finalization through the public releaseCObject.
      releaseCObject();
   }

   public native void releaseCObject();

   public native PaymentProvider get(int index);

   public native int size();

   @Override
   public boolean add(PaymentProvider arg0) {
      throw new UnsupportedOperationException("This hasn't been implemented yet");
   }
}
