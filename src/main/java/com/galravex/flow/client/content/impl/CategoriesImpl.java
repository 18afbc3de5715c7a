/*
 * Wraps a native list of categories, adding lookup of a category by id and a typed clone on top of
 * the inherited list access.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.core.impl.ClientImpl;

public class CategoriesImpl extends CategoryListImpl implements Categories {

  public CategoriesImpl(long cObject, ClientImpl client) {
    super(cObject, client);
    // updateProperties is overridden here, so the super constructor already ran this version once;
    // this call runs it a second time.
    updateProperties();
  }

  protected native void updateProperties();

  public native CategoryImpl getItemById(String id);

  @Override
  public native CategoriesImpl clone();
}
