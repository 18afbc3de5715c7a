/*
 * List of live radio items backed by ArrayList, so add, get and size work as usual on the elements
 * it holds. Every filter and sort method ignores both the list's contents and its arguments and
 * returns a new empty LiveRadioItemsImpl. The alphabet index and searchable count are fixed at ""
 * and 0.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;

import java.util.ArrayList;
import java.util.Collection;

public class LiveRadioItemsImpl extends ArrayList<LiveRadioItem> implements LiveRadioItems {
	
	/**
	 * Overrides ArrayList.clone with a narrower return type but copies nothing. After add(a),
	 * clone().size() is 0.
	 */
	@Override
	public LiveRadioItems clone() {
		return new LiveRadioItemsImpl();
	}

	/**
	 * Neither the filter nor the category collection is read, and null for either still yields an
	 * empty list, since neither is dereferenced.
	 */
	@Override
	public LiveRadioItems filterByCategories(Category filter, Collection<CategoryItem> categories) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems filterByCategory(Category filter, CategoryItem category) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems filterByFreeTextQuery(String query) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems filterByLeadingCharacters(String leadingCharacters) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems filterByQuery(String exactMatch) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems filterByTextSearch(String text) {
		return new LiveRadioItemsImpl();
	}

	/**
	 * The index string is always empty, and getStartIndexOfAlphaIndex returns 0 for any letter,
	 * including null.
	 */
	@Override
	public String getAlphaIndex() {
		return "";
	}

	/**
	 * Reports 0 searchable items and hasSearchable() false, whatever size() returns.
	 */
	@Override
	public int getSearchable() {
		return 0;
	}

	@Override
	public int getStartIndexOfAlphaIndex(String alpha) {
		return 0;
	}

	@Override
	public boolean hasSearchable() {
		return false;
	}

	/**
	 * Returns a new empty list rather than reordering this one, so the receiver's elements are
	 * left as they were.
	 */
	@Override
	public LiveRadioItems sortBy(ContentSortOrder type) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems sortByPopularityInCountry(String countryCode) {
		return new LiveRadioItemsImpl();
	}

	@Override
	public LiveRadioItems sortByRelevantAndPopular(int usersCount) {
		return new LiveRadioItemsImpl();
	}
}
