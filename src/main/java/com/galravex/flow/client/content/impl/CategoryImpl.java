/*
 * Wraps a native category handle and exposes three string properties (name, free-text query name
 * and internal query name) that are read lazily. A getter or has-check calls the matching native
 * load only while that property's fetched flag is false. The handle and client are stored before
 * updateProperties runs. finalize releases the native handle when the object is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

public class CategoryImpl implements Category{

  /**
   * Each property keeps a has flag, a fetched flag and the value. Java code here never assigns any
   * of them, so their values come only from the native side.
   */
  private boolean hasName;
  private boolean isNameFetched;
  private String name;
  private boolean hasFreeTextQueryName;
  private boolean isFreeTextQueryNameFetched;
  private String freeTextQueryName;
  private boolean hasInternalQueryName;
  private boolean isInternalQueryNameFetched;
  private String internalQueryName;

  protected long cObject;
  protected Client client;

  public CategoryImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();
  public native void loadFreeTextQueryName();
  public native void setFreeTextQueryName(String freeTextQueryName);
  public String getFreeTextQueryName() {
    // If the native load leaves isFreeTextQueryNameFetched false, every later call here loads
    // again.
    if (!isFreeTextQueryNameFetched) {
      loadFreeTextQueryName();
    }
    return freeTextQueryName;
  }
  public boolean hasFreeTextQueryName() {
    if (!isFreeTextQueryNameFetched) {
      loadFreeTextQueryName();
    }
    return hasFreeTextQueryName;
  }

  public native void loadInternalQueryName();
  public native void setInternalQueryName(String internalQueryName);
  public String getInternalQueryName() {
    if (!isInternalQueryNameFetched) {
      loadInternalQueryName();
    }
    return internalQueryName;
  }
  public boolean hasInternalQueryName() {
    if (!isInternalQueryNameFetched) {
      loadInternalQueryName();
    }
    return hasInternalQueryName;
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
  /**
   * This class keeps no field for the category items, so each call goes to native code.
   */
  public native CategoryItemsImpl getCategoryItems();
  public native boolean hasCategoryItems();
  public native CategoryImpl clone();
}
