/*
 * Extends ShowItems and narrows each filter and sort to return OndemandItems, so chained calls
 * keep the on-demand type. getSearchable and hasSearchable are inherited from ShowItems unchanged.
 */
package com.galravex.flow.client.content;

public interface OndemandItems extends ShowItems {
public OndemandItems clone();
public OndemandItems filterByQuery(String value);
/**
 * A collection of items under one category, as opposed to the single item taken by
 * filterByCategory.
 */
public OndemandItems filterByCategories(Category category, java.util.Collection<CategoryItem> categoryItems);
public OndemandItems filterByCategory(Category category, CategoryItem categoryItem);
public OndemandItems filterByLeadingCharacters(String leadingCharacters);
public OndemandItems filterByTextSearch(String partialQuery);
public OndemandItems filterByFreeTextQuery(String freeTextQuery);
public OndemandItems sortBy(ContentSortOrder sortOrder);
public String getAlphaIndex();
public int getStartIndexOfAlphaIndex(String startLetter);
public OndemandItems sortByRelevantAndPopular(int relevantItemNum);
public OndemandItems sortByPopularityInCountry(String country);
}
