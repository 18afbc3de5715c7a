/*
 * Adds native filtering by query, content type or free-text query to the category item list, each
 * filter returning a CategoryItemsImpl.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.CategoryItems;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.core.impl.ClientImpl;

public class CategoryItemsImpl extends CategoryItemListImpl implements CategoryItems{

  public CategoryItemsImpl(long cObject, ClientImpl client) {
    super(cObject, client);
    // super already dispatched to this override, so this native update runs a second time.
    updateProperties();
  }
  protected native void updateProperties();
  public native CategoryItemsImpl filterByQuery(String contentQuery);
  public native CategoryItemsImpl filterByContentType(ContentType contentType);
  public native CategoryItemsImpl filterByFreeTextQuery(String contentQuery);

  @Override
  public native CategoryItemsImpl clone();
}
