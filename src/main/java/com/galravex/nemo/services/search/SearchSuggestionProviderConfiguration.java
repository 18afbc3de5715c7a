package com.galravex.nemo.services.search;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

/**
 * Strategy interface used for getting the right authority name to use in search suggestion provider,
 * and for obtaining object for manipulating the search suggestions database.
 * 
 */
public interface SearchSuggestionProviderConfiguration {
	
	/**
	 * Return set up authority name appropriate for the built application.
	 * @return authority
	 */
	public String getAuthority();
	
	/**
	 * Return mode flag used by database that stores search suggestions.
	 * @return mode
	 */
	public int getMode();
	
	/**
	 * Create recent suggestion object for given application. 
	 * I.e. uses authority and mode values to create an instance of {@link SearchRecentSuggestions}.
	 * @param context current context
	 * @return search suggestions object
	 */
	SearchRecentSuggestions createSearchRecentSuggestion(Context context);
}
