/*
 * Presents a native list of Merchant as a FlowListBase. get and size are native, so elements and
 * length come from the object behind cObject on each call. The constructor stores the handle and
 * client before running updateProperties.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.paymentprovider.Merchant;

public class MerchantListImpl extends FlowListBase<Merchant> {
   protected long cObject;
   protected Client client;

   public MerchantListImpl(long cObject, ClientImpl client) {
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

   public native Merchant get(int index);

   public native int size();

   @Override
   public boolean add(Merchant arg0) {
      throw new UnsupportedOperationException("This hasn't been implemented yet");
   }
}
