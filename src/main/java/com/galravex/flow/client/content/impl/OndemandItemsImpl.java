/*
 * Reuses the show list wrappers for on-demand items, redeclaring the clone, filter, sort and
 * alphabetic index methods as native calls typed to return OndemandItemsImpl so chained calls keep
 * this type. List access and the lazily loaded searchable value are inherited from
 * ShowItemListImpl and ShowItemsImpl.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Collection;

public class OndemandItemsImpl extends ShowItemsImpl implements OndemandItems
{
   public OndemandItemsImpl(long cObject,
         ClientImpl   client)
   {
      super(cObject,
            client);
      // For a direct instance this is the third run of this updateProperties, since the
      // ShowItemListImpl and ShowItemsImpl constructors both dispatched to it.
      updateProperties();
   }

   public native OndemandItemsImpl clone();

   public native OndemandItemsImpl filterByCategories(Category category,
         Collection<CategoryItem> categoryList);

   public native OndemandItemsImpl filterByCategory(Category  category,
         CategoryItem categoryItem);

   public native OndemandItemsImpl filterByFreeTextQuery(String query);

   public native OndemandItemsImpl filterByLeadingCharacters(String filter);

   public native OndemandItemsImpl filterByQuery(String query);

   public native OndemandItemsImpl filterByTextSearch(String text);

   public native String getAlphaIndex();

   public native int getStartIndexOfAlphaIndex(String index);

   public native OndemandItemsImpl sortBy(ContentSortOrder order);

   public native OndemandItemsImpl sortByPopularityInCountry(String country);

   public native OndemandItemsImpl sortByRelevantAndPopular(int category);

   protected native void updateProperties();
}
