/*
 * A java.util.List of Transaction with doAdd, which returns a ResourceCreatedResponse instead of
 * List.add's boolean.
 */
package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.ResourceCreatedResponse;

public interface Transactions extends java.util.List<Transaction> {
   public ResourceCreatedResponse doAdd(
      Transaction toAdd
   );
   public Transactions clone();
}
