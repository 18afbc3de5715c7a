/*
 * Exposes a native list of Upgrade objects through FlowListBase. get and size are answered by
 * native code on the handle in cObject, and there is no Java-side element storage.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.Upgrade;

public class UpgradeListImpl extends FlowListBase<Upgrade> {
  protected long   cObject;
  protected Client client;

  public UpgradeListImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    
    updateProperties();
  }

  public boolean add(Upgrade upgrade) {
    throw new UnsupportedOperationException("This hasn't been implemented yet");
  }

  protected void finalize() {
    releaseCObject();
  }

  /**
   * Each call goes to native code; this class keeps no Java copy of the elements.
   */
  public native Upgrade get(int index);

  public native int size();

  protected native void updateProperties();

  /**
   * Called from finalize; it is public, so a caller can also release the handle early.
   */
  public native void releaseCObject();

}
