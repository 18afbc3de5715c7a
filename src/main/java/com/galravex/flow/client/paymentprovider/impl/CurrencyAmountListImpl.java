/*
 * Presents a native list of CurrencyAmount as a FlowListBase. get and size are native, so element
 * access and length come from the native object behind cObject and are not held in Java fields.
 * The constructor stores the handle and client, then runs the native updateProperties.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

public class CurrencyAmountListImpl extends FlowListBase<CurrencyAmount> {
   protected long cObject;
   protected Client client;

   public CurrencyAmountListImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      updateProperties();
   }

   protected native void updateProperties();

   protected void finalize() {
      // Finalization releases the native list through the public releaseCObject.
      releaseCObject();
   }

   public native void releaseCObject();

   public native CurrencyAmount get(int index);

   public native int size();

   @Override
   public boolean add(CurrencyAmount arg0) {
      throw new UnsupportedOperationException("This hasn't been implemented yet");
   }
}
