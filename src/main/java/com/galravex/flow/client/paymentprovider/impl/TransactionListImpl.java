/*
 * Exposes a transaction list held in native code as a Java list: get and size are answered by
 * native code through the stored handle, and finalization passes the handle back to native code
 * for release.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.paymentprovider.Transaction;

public class TransactionListImpl extends FlowListBase<Transaction> {

  protected long cObject;   // handle of the backing native object
  protected Client client;

  public TransactionListImpl( long cObject, ClientImpl client ) {
    this.cObject = cObject;
    this.client = client;
    // Called last so both fields are set first; in a subclass that overrides updateProperties, the
    // override is the one that runs here.
    updateProperties();
  }
  
  @Override
  public boolean add( Transaction e ) {
    throw new UnsupportedOperationException("This hasn't been implemented yet");
  }

  /**
   * Releases the native object when the garbage collector finalizes this wrapper, so the handle
   * stays valid for as long as the Java object is reachable.
   */
  @Override
  protected void finalize() {
    releaseCObject();
  }
  
  public native void releaseCObject();

  @Override
  public native Transaction get( int index );

  @Override
  public native int size();

  protected native void updateProperties();

}
