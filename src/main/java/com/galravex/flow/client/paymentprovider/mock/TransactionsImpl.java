/*
 * An ArrayList of transactions whose clone copies the list and whose doAdd stores nothing.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.paymentprovider.Transaction;
import com.galravex.flow.client.paymentprovider.Transactions;

import java.util.ArrayList;

public class TransactionsImpl extends ArrayList<Transaction> implements Transactions {

  /**
   * ArrayList.clone makes a shallow copy of the same runtime class, so the cast holds and the copy
   * shares the same Transaction objects.
   */
  @Override
  public Transactions clone() {
    return (Transactions) super.clone();
  }

  /**
   * newItem is not added to this list; a new response object is returned regardless.
   */
  @Override
  public ResourceCreatedResponse doAdd( Transaction newItem ) {
    return new ResourceCreatedResponseImpl();
  }

}
