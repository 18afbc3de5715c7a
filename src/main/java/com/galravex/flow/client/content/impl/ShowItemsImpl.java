/*
 * Adds search, filtering, sorting and an alphabetic index over a native list of show items. Each
 * filter and sort is a native call typed to return ShowItemsImpl, so calls chain. The searchable
 * value is loaded lazily and cached behind a fetched flag, and OndemandItemsImpl inherits that
 * handling.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ShowItems;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Collection;

public class ShowItemsImpl extends ShowItemListImpl implements ShowItems
{
   public ShowItemsImpl(long cObject,
         ClientImpl   client)
   {
      super(cObject,
            client);
      // Second run of the most-derived updateProperties, since the ShowItemListImpl constructor
      // already dispatched to it.
      updateProperties();
   }

   public native ShowItemsImpl clone();

   public native ShowItemsImpl filterByCategories(Category category,
         Collection<CategoryItem> categoryList);

   public native ShowItemsImpl filterByCategory(Category  category,
         CategoryItem categoryItem);

   public native ShowItemsImpl filterByFreeTextQuery(String query);

   public native ShowItemsImpl filterByLeadingCharacters(String filter);

   public native ShowItemsImpl filterByQuery(String query);

   public native ShowItemsImpl filterByTextSearch(String text);

   public native String getAlphaIndex();

   public int getSearchable()
   {
      // Java never sets isSearchableFetched, so whether loadSearchable runs once or on every call
      // depends on native code.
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

   public native ShowItemsImpl sortBy(ContentSortOrder order);

   public native ShowItemsImpl sortByPopularityInCountry(String country);

   public native ShowItemsImpl sortByRelevantAndPopular(int category);

   protected native void updateProperties();

   /**
    * Reads 0 until loaded, so pair it with hasSearchable.
    */
   private int searchable;
   private boolean isSearchableFetched;
   private boolean hasSearchable;
}
