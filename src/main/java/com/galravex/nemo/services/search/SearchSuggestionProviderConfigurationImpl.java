/*
 * Derives the suggestion provider's authority from the fully qualified name of the configured
 * provider class and always uses the queries-only database mode. The provider's setup and the
 * SearchRecentSuggestions objects built here use the same authority and mode, so both point at one
 * store.
 */
package com.galravex.nemo.services.search;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class SearchSuggestionProviderConfigurationImpl implements SearchSuggestionProviderConfiguration {
	
	private final String authority;
	
	public SearchSuggestionProviderConfigurationImpl(SearchSuggestionConfig searchSuggestionConfig) {
		// For example, a provider class com.example.Suggestions yields the authority
		// com.example.Suggestions.
		authority = searchSuggestionConfig.getSearchProviderClass().getName(); 
	}
	
	/* (non-Javadoc)
	 * @see com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration#getAuthority()
	 */
	@Override
	public String getAuthority() {
		return authority;
	}

	/* (non-Javadoc)
	 * @see com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration#getMode()
	 */
	@Override
	public int getMode() {
		return SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
	}
	
	/* (non-Javadoc)
   * @see com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration#createSearchRecentSuggestion(android.content.Context)
   */
	@Override
	public SearchRecentSuggestions createSearchRecentSuggestion(Context context) {
	  return new SearchRecentSuggestions(context, authority, getMode());
	}
}
