/*
 * Three fixed pure-sound categories (genres, countries and languages), each holding the lowercase
 * name that getCategoryName returns.
 */
package com.galravex.nemo.datamodel.puresounds;

public enum PureSoundCategory {
	GENRES("genres"), COUNTRIES("countries"), LANGUAGES("languages");

	final String categoryName;

	private PureSoundCategory(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
