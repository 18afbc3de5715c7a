/*
 * Adds search, filtering, sorting and an alphabetic index over a native list of live radio items.
 * Each filter and sort is a native call typed to return LiveRadioItemsImpl, so calls can be
 * chained. The searchable value is loaded lazily and cached in Java fields guarded by a fetched
 * flag.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Collection;

public class LiveRadioItemsImpl extends LiveRadioItemListImpl implements LiveRadioItems
{
   public LiveRadioItemsImpl(long cObject,
         ClientImpl  client)
   {
      super(cObject,
            client);
      // This is the second run of this class's updateProperties, because the LiveRadioItemListImpl
      // constructor already reached it through virtual dispatch.
      updateProperties();
   }

   public native LiveRadioItemsImpl clone();

   public native LiveRadioItemsImpl filterByCategories(Category category,
         Collection<CategoryItem> categoryList);

   public native LiveRadioItemsImpl filterByCategory(Category  category,
         CategoryItem categoryItem);

   public native LiveRadioItemsImpl filterByFreeTextQuery(String query);

   public native LiveRadioItemsImpl filterByLeadingCharacters(String filter);

   public native LiveRadioItemsImpl filterByQuery(String query);

   public native LiveRadioItemsImpl filterByTextSearch(String text);

   public native String getAlphaIndex();

   public int getSearchable()
   {
      // Java never sets isSearchableFetched, so whether loadSearchable runs once or on every call
      // depends on the native loader.
      if (!isSearchableFetched)
      {
         loadSearchable();
      }
      return searchable;
   }

   public native int getStartIndexOfAlphaIndex(String index);

   public boolean hasSearchable()
   {
      if (!isSearchableFetched)
      {
         loadSearchable();
      }
      return hasSearchable;
   }

   public native void loadSearchable();

   public native LiveRadioItemsImpl sortBy(ContentSortOrder order);

   public native LiveRadioItemsImpl sortByPopularityInCountry(String country);

   public native LiveRadioItemsImpl sortByRelevantAndPopular(int category);

   protected native void updateProperties();

   /**
    * Reads 0, the int default, until loaded, so pair it with hasSearchable rather than treating 0
    * as a loaded value.
    */
   private int searchable;
   private boolean isSearchableFetched;
   private boolean hasSearchable;
}
