/*
 * Wraps a native category item handle with two lazily read string properties, name and value, each
 * backed by a has flag, a fetched flag and a cached value that Java code never assigns. The first
 * getter or has-check for a property triggers its native load, and finalize releases the handle.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

public class CategoryItemImpl implements CategoryItem{

  private boolean hasName;
  private boolean isNameFetched;
  private String name;
  private boolean hasValue;
  private boolean isValueFetched;
  private String value;

  protected long cObject;
  protected Client client;

  public CategoryItemImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();
  public native void loadValue();
  public native void setValue(String value);
  public String getValue() {
    // The getter and the has-check share one fetched flag, so whichever runs first performs the
    // load for both.
    if (!isValueFetched) {
      loadValue();
    }
    return value;
  }
  public boolean hasValue() {
    if (!isValueFetched) {
      loadValue();
    }
    return hasValue;
  }

  public native void loadName();
  public native void setName(String name);
  public String getName() {
    if (!isNameFetched) {
      loadName();
    }
    return name;
  }
  public boolean hasName() {
    if (!isNameFetched) {
      loadName();
    }
    return hasName;
  }
  public native CategoryItemImpl clone();
}
