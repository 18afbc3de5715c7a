/*
 * Serves as the native-backed root of the content catalogue. It hands out countries, generic
 * content items, per-kind collections, single items by ID, and category lists for live radio,
 * podcasts, listen-agains, pure sounds and on-demand content. Every method besides the constructor
 * and finalize is native, so no result is cached on the Java side. finalize releases the handle
 * once the object is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.core.impl.CountryListImpl;

public class ContentImpl implements Content{


  protected long cObject;
  protected Client client;

  public ContentImpl(long cObject, ClientImpl client) {
    this.cObject = cObject;
    this.client = client;
    updateProperties();
  }
  protected native void updateProperties();
  protected void finalize() {
    releaseCObject();
  }
  public native void releaseCObject();

  public native CountryListImpl getCountries();
  public native boolean hasCountries();
  public native ContentItemsImpl getContentItems();
  public native boolean hasContentItems();
  public native ContentItemImpl getContentItem(String contentItemID);
  public native LiveRadioItemImpl getLiveRadio(String contentItemID);
  public native LiveRadioItemsImpl getLiveRadios();
  public native boolean hasLiveRadios();
  public native CategoriesImpl getLiveRadioCategories();
  public native boolean hasLiveRadioCategories();
  /**
   * Podcasts, listen-agains and pure sounds share the ShowItemImpl and ShowItemsImpl types and
   * differ only in which native getter is called.
   */
  public native ShowItemImpl getPodcast(String contentItemID);
  public native ShowItemsImpl getPodcasts();
  public native boolean hasPodcasts();
  public native CategoriesImpl getPodcastCategories();
  public native boolean hasPodcastCategories();
  public native ShowItemImpl getListenAgain(String contentItemID);
  public native ShowItemsImpl getListenAgains();
  public native boolean hasListenAgains();
  public native CategoriesImpl getListenAgainCategories();
  public native boolean hasListenAgainCategories();
  public native ShowItemImpl getPureSound(String contentItemID);
  public native ShowItemsImpl getPureSounds();
  public native boolean hasPureSounds();
  public native CategoriesImpl getPureSoundCategories();
  public native boolean hasPureSoundCategories();
  /**
   * On-demand content has a collection and categories here, but no lookup by a single ID.
   */
  public native OndemandItemsImpl getOndemands();
  public native boolean hasOndemands();
  public native CategoriesImpl getOndemandCategories();
  public native boolean hasOndemandCategories();

  public native ContentImpl clone();
}
