/*
 * Base list of show items backed by ArrayList, which OndemandItemsImpl and LiveRadioOndemandsImpl
 * extend. Its own elements are stored as in any ArrayList. Every filter and sort ignores them and
 * its arguments and returns a new empty ShowItemsImpl. The alphabet index, start index and
 * searchable count are fixed at "", 0 and 0.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.ShowItems;

import java.util.ArrayList;
import java.util.Collection;

public class ShowItemsImpl extends ArrayList<ShowItem> implements ShowItems {
	
	/**
	 * No elements are carried over. A list of three shows clones to a list of size 0.
	 */
	@Override
	public ShowItems clone() {
		return new ShowItemsImpl();
	}

	/**
	 * Filters read neither argument and return a new empty list, so results are empty even when
	 * items would match.
	 */
	@Override
	public ShowItems filterByCategories(Category filter, Collection<CategoryItem> categories) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems filterByCategory(Category filter, CategoryItem category) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems filterByFreeTextQuery(String query) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems filterByLeadingCharacters(String leadingCharacters) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems filterByQuery(String exactMatch) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems filterByTextSearch(String text) {
		return new ShowItemsImpl();
	}

	@Override
	public String getAlphaIndex() {
		return "";
	}

	/**
	 * Subclasses inherit these two methods unchanged, so they also report 0 searchable and
	 * hasSearchable() false.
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
	 * Returns a separate empty list and leaves this list's order untouched.
	 */
	@Override
	public ShowItems sortBy(ContentSortOrder type) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems sortByPopularityInCountry(String countryCode) {
		return new ShowItemsImpl();
	}

	@Override
	public ShowItems sortByRelevantAndPopular(int usersCount) {
		return new ShowItemsImpl();
	}
}
