/*
 * A java.util.List of Merchant whose clone returns the Merchants type.
 */
package com.galravex.flow.client.paymentprovider;

public interface Merchants extends java.util.List<Merchant> {
   public Merchants clone();
}
