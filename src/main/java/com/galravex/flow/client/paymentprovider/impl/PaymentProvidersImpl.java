/*
 * Types PaymentProviderListImpl as PaymentProviders and adds its own native clone and
 * updateProperties override.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.PaymentProviders;

public class PaymentProvidersImpl extends PaymentProviderListImpl implements PaymentProviders {
   public PaymentProvidersImpl(long cObject, ClientImpl client) {
      super(cObject, client);
      // The super constructor's call already dispatched to this override, so the native refresh
      // runs twice for each new instance.
      updateProperties();
   }

   public native PaymentProvidersImpl clone();

   protected native void updateProperties();
}
