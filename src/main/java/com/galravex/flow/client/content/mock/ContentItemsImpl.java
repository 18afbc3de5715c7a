/*
 * An ArrayList of content items in which clone, every filter and every sort return a new empty
 * ContentItemsImpl, whatever the arguments and whatever items the list already holds. Results
 * never share elements with the receiver, so chaining filters and sorts always ends in an empty
 * list. The alphabetical index is an empty string, and every start-index lookup gives 0.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ContentType;

import java.util.ArrayList;
import java.util.Collection;

public class ContentItemsImpl extends ArrayList<ContentItem> implements ContentItems {

	@Override
	public ContentItems clone() {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByCategories(Category category, Collection<CategoryItem> categoryItems) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByCategory(Category category, CategoryItem categoryItem) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByContentType(ContentType contentType) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByFreeTextQuery(String freeTextQuery) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByLeadingCharacters(String leadingCharacters) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByQuery(String query) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems filterByTextSearch(String searchQuery) {
		return new ContentItemsImpl();
	}

	@Override
	public String getAlphaIndex() {
		return "";
	}

	@Override
	public int getStartIndexOfAlphaIndex(String leadingCharacter) {
		return 0;
	}

	@Override
	public ContentItems sortBy(ContentSortOrder sortBy) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems sortByPopularityInCountry(String countryCode) {
		return new ContentItemsImpl();
	}

	@Override
	public ContentItems sortByRelevantAndPopular(int popularityLimit) {
		return new ContentItemsImpl();
	}

}
