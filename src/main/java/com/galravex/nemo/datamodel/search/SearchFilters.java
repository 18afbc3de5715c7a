/*
 * Holds the genre, language and country that narrow a search, where a null field means no filter
 * of that kind. Callers set each field on its own, test them with the has methods, and reset all
 * three with clear.
 */
package com.galravex.nemo.datamodel.search;

import com.galravex.flow.client.content.CategoryItem;

public class SearchFilters {
	CategoryItem selectedGenre;
	String selectedLanguage;
	String selectedCountry;

	public SearchFilters() {
	}

	public CategoryItem getSelectedGenre() {
		return selectedGenre;
	}

	public String getSelectedLanguage() {
		return selectedLanguage;
	}

	public String getSelectedCountry() {
		return selectedCountry;
	}

	public void setSelectedGenre(CategoryItem selectedGenre) {
		this.selectedGenre = selectedGenre;
	}

	public void setSelectedLanguage(String selectedLanguage) {
		this.selectedLanguage = selectedLanguage;
	}

	public void setSelectedCountry(String selectedCountry) {
		this.selectedCountry = selectedCountry;
	}

	public boolean hasGenreFilter() {
		return selectedGenre != null;
	}

	public boolean hasLanguageFilter() {
		return selectedLanguage != null;
	}

	public boolean hasCountryFilter() {
		return selectedCountry != null;
	}

	/**
	 * True when at least one of the three fields is non-null; an empty language or country string
	 * still counts as a filter, because only null means unset.
	 */
	public boolean hasFilters() {
		return hasGenreFilter() || hasCountryFilter() || hasLanguageFilter();
	}

	/**
	 * Nulls every field, so hasFilters returns false until something is set again.
	 */
	public void clear() {
		setSelectedGenre(null);
		setSelectedCountry(null);
		setSelectedLanguage(null);

	}
}
