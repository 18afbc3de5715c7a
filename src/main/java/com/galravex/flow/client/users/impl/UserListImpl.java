/*
 * Exposes a native list of User objects through FlowListBase. add, get and size all run in native
 * code on the handle in cObject, and nothing is cached in Java.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;
import com.galravex.flow.client.users.User;

public class UserListImpl extends FlowListBase<User> {
  protected long   cObject;
  protected Client client;

  public UserListImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    
    updateProperties();
  }

  /**
   * add is native here, so users can be appended through this list, unlike the Upgrade list.
   */
  public native boolean add(User user);

  /**
   * Releases the native handle when the garbage collector finalizes this wrapper.
   */
  protected void finalize() {
    releaseCObject();
  }

  public native User get(int index);

  public native int size();

  protected native void updateProperties();

  public native void releaseCObject();

}
