/*
 * A cloneable list of ContentItem whose filter and sort methods each return ContentItems, so calls
 * chain, as in filterByContentType(PODCASTS).sortBy(NAME).
 */
package com.galravex.flow.client.content;

public interface ContentItems extends java.util.List<ContentItem> {
public ContentItems clone();
public ContentItems filterByContentType(ContentType contentType);
public ContentItems filterByQuery(String value);
/**
 * filterByCategories takes a collection of items under one category, while filterByCategory takes
 * a single item.
 */
public ContentItems filterByCategories(Category category, java.util.Collection<CategoryItem> categoryItems);
public ContentItems filterByCategory(Category category, CategoryItem categoryItem);
public ContentItems filterByLeadingCharacters(String leadingCharacters);
public ContentItems filterByTextSearch(String partialQuery);
public ContentItems filterByFreeTextQuery(String freeTextQuery);
public ContentItems sortBy(ContentSortOrder sortOrder);
public String getAlphaIndex();
/**
 * Returns an int position for the given start-letter string.
 */
public int getStartIndexOfAlphaIndex(String startLetter);
public ContentItems sortByRelevantAndPopular(int relevantItemNum);
public ContentItems sortByPopularityInCountry(String country);
}
