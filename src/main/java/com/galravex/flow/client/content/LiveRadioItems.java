/*
 * A cloneable list of LiveRadioItem with an int searchable value and filter and sort methods that
 * each return LiveRadioItems, so calls chain. Unlike ContentItems, it has no content-type filter.
 */
package com.galravex.flow.client.content;

public interface LiveRadioItems extends java.util.List<LiveRadioItem> {
public LiveRadioItems clone();
public int getSearchable();
public boolean hasSearchable();
public LiveRadioItems filterByQuery(String value);
/**
 * filterByCategories takes a collection of items under one category, while filterByCategory takes
 * a single item.
 */
public LiveRadioItems filterByCategories(Category category, java.util.Collection<CategoryItem> categoryItems);
public LiveRadioItems filterByCategory(Category category, CategoryItem item);
public LiveRadioItems filterByLeadingCharacters(String leadingCharacters);
public LiveRadioItems filterByTextSearch(String partialQuery);
public LiveRadioItems filterByFreeTextQuery(String freeTextQuery);
public LiveRadioItems sortBy(ContentSortOrder sortOrder);
public String getAlphaIndex();
public int getStartIndexOfAlphaIndex(String startLetter);
/**
 * Takes an int count of relevant items; the country sort below takes the country as a String.
 */
public LiveRadioItems sortByRelevantAndPopular(int relevantItemNum);
public LiveRadioItems sortByPopularityInCountry(String country);
}
