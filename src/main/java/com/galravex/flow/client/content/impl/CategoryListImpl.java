/*
 * Presents a native list of categories as a FlowListBase whose reads go to native code, while
 * adding from Java is refused.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class CategoryListImpl extends FlowListBase <Category>{

  protected long cObject;
  protected Client client;

  public CategoryListImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();

  public native Category get(int index);
  public native int size();

  /**
   * Every add throws UnsupportedOperationException, and subclasses such as CategoriesImpl inherit
   * this, so these lists can only be read from Java.
   */
  public boolean add(Category item) {
    throw new UnsupportedOperationException("This hasn't been implemented yet");
  }
}
