/*
 * A java.util.List of PaymentProvider whose clone returns the PaymentProviders type.
 */
package com.galravex.flow.client.paymentprovider;

public interface PaymentProviders extends java.util.List<PaymentProvider> {
   public PaymentProviders clone();
}
