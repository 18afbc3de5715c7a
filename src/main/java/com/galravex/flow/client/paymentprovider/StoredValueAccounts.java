/*
 * A java.util.List of StoredValueAccount with doAdd, which returns a ResourceCreatedResponse
 * instead of List.add's boolean.
 */
package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.ResourceCreatedResponse;

public interface StoredValueAccounts extends java.util.List<StoredValueAccount> {
   public ResourceCreatedResponse doAdd(
      StoredValueAccount toAdd
   );
   public StoredValueAccounts clone();
}
