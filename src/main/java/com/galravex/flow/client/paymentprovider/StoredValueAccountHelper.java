/*
 * Creates a new StoredValueAccount for a given client through a native static factory.
 */
package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.Client;

public class StoredValueAccountHelper {
  public native static StoredValueAccount newStoredValueAccount( Client flowClient );
}
