/*
 * Types MerchantListImpl as Merchants and adds its own native clone and updateProperties override.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.Merchants;

public class MerchantsImpl extends MerchantListImpl implements Merchants {
   public MerchantsImpl(long cObject, ClientImpl client) {
      super(cObject, client);
      // The super constructor's updateProperties call already dispatched to this class's override,
      // so the native refresh runs twice per construction.
      updateProperties();
   }

   public native MerchantsImpl clone();

   protected native void updateProperties();
}
