/*
 * An ArrayList of category items whose clone and every filter return a new empty
 * CategoryItemsImpl, ignoring both the argument and any elements already added.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.CategoryItems;
import com.galravex.flow.client.content.ContentType;

import java.util.ArrayList;

public class CategoryItemsImpl extends ArrayList<CategoryItem> implements CategoryItems {

	@Override
	public CategoryItems clone() {
		return new CategoryItemsImpl();
	}

	@Override
	public CategoryItems filterByContentType(ContentType contentType) {
		return new CategoryItemsImpl();
	}

	@Override
	public CategoryItems filterByFreeTextQuery(String freeTextQuery) {
		return new CategoryItemsImpl();
	}

	@Override
	public CategoryItems filterByQuery(String query) {
		return new CategoryItemsImpl();
	}

}
