/*
 * Declares a read-only payment provider with ID, name, a details PaymentProvider and its
 * TopupAmounts, each paired with a has-method.
 */
package com.galravex.flow.client.paymentprovider;

public interface PaymentProvider {

   public String getPaymentProviderID();
   public boolean hasPaymentProviderID();

   public String getName();
   public boolean hasName();

   public PaymentProvider getDetails();
   public boolean hasDetails();

   public TopupAmounts getTopupAmounts();
   public boolean hasTopupAmounts();

   public PaymentProvider clone();
}
