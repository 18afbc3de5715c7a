/*
 * Adds a native clone and doAdd to the native transaction list and replaces updateProperties with
 * its own native version.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.ResourceCreatedResponseImpl;
import com.galravex.flow.client.paymentprovider.Transaction;
import com.galravex.flow.client.paymentprovider.Transactions;

public class TransactionsImpl extends TransactionListImpl implements Transactions {

  public TransactionsImpl( long cObject, ClientImpl client ) {
    // The superclass constructor's updateProperties call already dispatches to this class's
    // override.
    super( cObject, client );
    updateProperties();
  }

  @Override
  public native TransactionsImpl clone();

  @Override
  protected native void updateProperties();

  @Override
  public native ResourceCreatedResponseImpl doAdd( Transaction x );

}
