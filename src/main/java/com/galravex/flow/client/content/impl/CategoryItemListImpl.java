/*
 * Presents a native list of category items as a FlowListBase, with indexing, size and add all done
 * in native code.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class CategoryItemListImpl extends FlowListBase <CategoryItem>{

  protected long cObject;
  protected Client client;

  public CategoryItemListImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  /**
   * Release of the native handle is tied to garbage collection, so its timing is up to the JVM.
   */
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();

  public native CategoryItem get(int index);
  public native int size();
  public native boolean add(CategoryItem item);
}
