/*
 * A category that stores nothing: getters return empty strings, false or a new empty
 * CategoryItemsImpl, and setters discard their argument, so a value set is never read back.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItems;

public class CategoryImpl implements Category {

	public Category clone() {
		return new CategoryImpl();
	}

	public CategoryItems getCategoryItems() {
		return new CategoryItemsImpl();
	}

	public String getFreeTextQueryName() {
		return "";
	}

	public String getInternalQueryName() {
		return "";
	}

	public String getName() {
		return "";
	}

	/**
	 * Stays false even though getCategoryItems returns a non-null list, so code that checks this
	 * first skips the items.
	 */
	public boolean hasCategoryItems() {
		return false;
	}

	public boolean hasFreeTextQueryName() {
		return false;
	}

	public boolean hasInternalQueryName() {
		return false;
	}

	public boolean hasName() {
		return false;
	}

	public void setFreeTextQueryName(String freeTextQueryName) {
	}

	public void setInternalQueryName(String internalQueryName) {
	}

	public void setName(String name) {
	}

}
