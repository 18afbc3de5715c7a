/*
 * A cloneable list of ShowItem with an int searchable value and filter and sort methods that each
 * return ShowItems, so they chain. It is the base that OndemandItems narrows.
 */
package com.galravex.flow.client.content;

public interface ShowItems extends java.util.List<ShowItem> {
public ShowItems clone();
public int getSearchable();
public boolean hasSearchable();
public ShowItems filterByQuery(String value);
/**
 * Takes a collection of items under one category, while filterByCategory takes a single item.
 */
public ShowItems filterByCategories(Category category, java.util.Collection<CategoryItem> categoryItems);
public ShowItems filterByCategory(Category category, CategoryItem item);
public ShowItems filterByLeadingCharacters(String leadingCharacters);
public ShowItems filterByTextSearch(String partialQuery);
public ShowItems filterByFreeTextQuery(String freeTextQuery);
public ShowItems sortBy(ContentSortOrder sortOrder);
public String getAlphaIndex();
public int getStartIndexOfAlphaIndex(String startLetter);
/**
 * Takes an int count of relevant items, and the country sort takes its country as a String.
 */
public ShowItems sortByRelevantAndPopular(int relevantItemNum);
public ShowItems sortByPopularityInCountry(String country);
}
