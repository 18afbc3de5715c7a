/*
 * Backs a read-only PaymentProvider with a native object behind cObject. ID and name are cached in
 * Java fields with present and fetched flags, loaded natively on first use while the fetched flag
 * is false. Details and top-up amounts are native calls with no Java-side cache. The constructor
 * stores the handle and client, then runs updateProperties.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.PaymentProvider;

public class PaymentProviderImpl implements PaymentProvider {
   protected long cObject;
   protected Client client;
   private String paymentProviderID;
   private boolean hasPaymentProviderID;
   private boolean isPaymentProviderIDFetched;
   private String name;
   private boolean hasName;
   private boolean isNameFetched;

   public PaymentProviderImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      updateProperties();
   }

   public native PaymentProviderImpl clone();

   protected native void updateProperties();

   protected void finalize() {
      // Releases the native object on finalization through the public releaseCObject.
      releaseCObject();
   }

   public native void releaseCObject();

   public String getPaymentProviderID() {
      // Reloads on every call while isPaymentProviderIDFetched is false, because no Java code here
      // sets it.
      if (!isPaymentProviderIDFetched) {
         loadPaymentProviderID();
      }
      return paymentProviderID;
   }

   public boolean hasPaymentProviderID() {
      if (!isPaymentProviderIDFetched) {
         loadPaymentProviderID();
      }
      return hasPaymentProviderID;
   }

   public native void loadPaymentProviderID();

   public String getName() {
      if (!isNameFetched) {
         loadName();
      }
      return name;
   }

   public boolean hasName() {
      if (!isNameFetched) {
         loadName();
      }
      return hasName;
   }

   public native void loadName();

   public native boolean hasDetails();

   public native PaymentProviderImpl getDetails();

   /**
    * Narrows the interface's TopupAmounts return type to TopupAmountsImpl. Each call goes to
    * native code, since no field caches it.
    */
   public native TopupAmountsImpl getTopupAmounts();

   public native boolean hasTopupAmounts();
}
