/*
 * Creates a new Transaction for a given client through a native static factory.
 */
package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.Client;

public class TransactionHelper {
  public native static Transaction newTransaction( Client flowClient );
}
