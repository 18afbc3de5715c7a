/*
 * Wraps a CategoryItem so its name can be changed on the wrapper alone, while the value and the
 * has-checks still pass straight through to the wrapped item.
 */
package com.galravex.nemo.datamodel.common;

import com.galravex.flow.client.content.CategoryItem;

public class CategoryItemWrapper implements CategoryItem {

	private CategoryItem categoryItem;
	private String name;

	public CategoryItemWrapper(CategoryItem categoryItem){
		this.categoryItem = categoryItem;
		// The name is copied once here, and setName changes only this copy, so the wrapped item
		// keeps its own name; hasName still reports the wrapped item's state, and clone returns
		// the wrapped item's clone, which does not see a name set on the wrapper.
		name = categoryItem.getName();
	}
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean hasName() {
		return categoryItem.hasName();
	}
	
	@Override
	public void setName(String value) {
		name = value;
	}
	@Override
	public String getValue() {
		return categoryItem.getValue();
	}
	@Override
	public boolean hasValue() {
		return categoryItem.hasValue();
	}
	@Override
	public void setValue(String value) {
		categoryItem.setValue(value);
	}
	@Override
	public CategoryItem clone() {
		return categoryItem.clone();
	}

}
