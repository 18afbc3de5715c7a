/*
 * A list of categories that callers fill through the inherited ArrayList methods, while clone and
 * lookup by ID each return fresh empty objects.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Category;

import java.util.ArrayList;

public class CategoriesImpl extends ArrayList<Category> implements Categories {

	@Override
	public Categories clone() {
		return new CategoriesImpl();
	}

	@Override
	public Category getItemById(String id) {
		return new CategoryImpl();
	}

}
