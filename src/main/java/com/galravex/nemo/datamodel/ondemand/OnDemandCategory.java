/*
 * Three fixed on-demand categories (genres, countries and languages), each holding the lowercase
 * name that getCategoryName returns.
 */
package com.galravex.nemo.datamodel.ondemand;

public enum OnDemandCategory {
	GENRES("genres"), COUNTRIES("countries"), LANGUAGES("languages");

	final String categoryName;

	private OnDemandCategory(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
