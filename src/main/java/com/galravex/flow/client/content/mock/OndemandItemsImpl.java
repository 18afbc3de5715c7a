/*
 * On-demand item list that extends ShowItemsImpl and so is an ArrayList of ShowItem. It overrides
 * each filter and sort method so that the result is typed as OndemandItems. getSearchable and
 * hasSearchable are inherited, giving 0 and false.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.OndemandItems;

import java.util.Collection;

public class OndemandItemsImpl extends ShowItemsImpl implements OndemandItems {
	
	/**
	 * A new empty list with none of this list's elements.
	 */
	@Override
	public OndemandItems clone() {
		return new OndemandItemsImpl();
	}

	/**
	 * Arguments are not read. Each filter returns a new empty OndemandItemsImpl even when this
	 * list holds matching items.
	 */
	@Override
	public OndemandItems filterByCategories(Category filter, Collection<CategoryItem> categories) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems filterByCategory(Category filter, CategoryItem category) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems filterByFreeTextQuery(String query) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems filterByLeadingCharacters(String leadingCharacters) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems filterByQuery(String exactMatch) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems filterByTextSearch(String text) {
		return new OndemandItemsImpl();
	}

	@Override
	public String getAlphaIndex() {
		return "";
	}

	/**
	 * Returns 0 for every letter, so a caller that jumps to this index always starts at the head
	 * of the list.
	 */
	@Override
	public int getStartIndexOfAlphaIndex(String alpha) {
		return 0;
	}

	/**
	 * Builds a new empty list instead of sorting in place, for any sort order including null.
	 */
	@Override
	public OndemandItems sortBy(ContentSortOrder type) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems sortByPopularityInCountry(String countryCode) {
		return new OndemandItemsImpl();
	}

	@Override
	public OndemandItems sortByRelevantAndPopular(int usersCount) {
		return new OndemandItemsImpl();
	}
}
