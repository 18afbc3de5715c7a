/*
 * Presents a native list of content items as a FlowListBase with native indexing and size, and
 * refuses additions from Java.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.FlowListBase;

public class ContentItemListImpl extends FlowListBase<ContentItem> {

  protected long cObject;
  protected Client client;

  public ContentItemListImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  /**
   * The native handle is released when the collector finalizes this list.
   */
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();

  public native ContentItem get(int index);
  public native int size();

  /**
   * Every call throws UnsupportedOperationException, whatever the item, null included.
   */
  public boolean add(ContentItem item) {
    throw new UnsupportedOperationException("This hasn't been implemented yet");
  }
}
