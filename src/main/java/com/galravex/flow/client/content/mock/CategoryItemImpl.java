/*
 * A category item holding no state: getName and getValue return empty strings, both has checks
 * return false, and both setters discard their input.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.CategoryItem;

public class CategoryItemImpl implements CategoryItem {

	public CategoryItem clone() {
		return new CategoryItemImpl();
	}

	public String getName() {
		return "";
	}

	public String getValue() {
		return "";
	}

	public boolean hasName() {
		return false;
	}

	public boolean hasValue() {
		return false;
	}

	public void setName(String name) {
	}

	public void setValue(String value) {
	}

}
