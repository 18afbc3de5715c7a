/*
 * Java face of a collection of content items whose state and operations live in native code. The
 * constructor passes the cObject value and client to ContentItemListImpl and then runs the native
 * updateProperties. Every filter and sort method is native and is declared to return a
 * ContentItemsImpl, so calls can be chained, for example filterByContentType then sortBy.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Collection;

public class ContentItemsImpl extends ContentItemListImpl implements ContentItems {

    public ContentItemsImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native ContentItemsImpl clone();

    /**
     * Takes a Category together with a whole Collection of its items in one call, where
     * filterByCategory takes a single CategoryItem.
     */
    public native ContentItemsImpl filterByCategories(Category category, Collection<CategoryItem> categoryItems);

    public native ContentItemsImpl filterByCategory(Category category, CategoryItem categoryItem);

    public native ContentItemsImpl filterByContentType(ContentType contentType);

    public native ContentItemsImpl filterByFreeTextQuery(String query);

    public native ContentItemsImpl filterByLeadingCharacters(String leadingCharacters);

    public native ContentItemsImpl filterByQuery(String query);

    public native ContentItemsImpl filterByTextSearch(String freeTextQuery);

    public native String getAlphaIndex();

    /**
     * Takes an alpha-index string and returns an int position computed natively; no Java-side
     * check is made on the argument.
     */
    public native int getStartIndexOfAlphaIndex(String alphaIndex);

    public native ContentItemsImpl sortBy(ContentSortOrder sortOrder);

    public native ContentItemsImpl sortByPopularityInCountry(String countryCode);

    /**
     * maxFilterRules is passed through as a plain int, with no range check on the Java side.
     */
    public native ContentItemsImpl sortByRelevantAndPopular(int maxFilterRules);

    // End: Additionally generated code

    protected native void updateProperties();

}
