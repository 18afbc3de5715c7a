package com.galravex.nemo.services.search;

import android.content.SearchRecentSuggestionsProvider;

import com.galravex.nemo.application.NemoApplication;

/**
 * {@link SearchRecentSuggestionsProvider} implementation that picks up the authority and mode
 * from the injected {@link SearchSuggestionProviderConfiguration search suggestion provider configuration object}.
 */
public class AbstractSearchSuggestionContentProvider extends SearchRecentSuggestionsProvider {

	@Override
	public boolean onCreate() {
	  
	  /* setup suggestions */
	  
	  SearchSuggestionProviderConfiguration searchSuggestionProviderConfiguration = NemoApplication.objectGraph.get(SearchSuggestionProviderConfiguration.class);
	  // The base onCreate needs authority and mode to be set already, so this comes first;
	  // NemoApplication.objectGraph must be built before the provider is created.
	  setupSuggestions(searchSuggestionProviderConfiguration.getAuthority(),
        searchSuggestionProviderConfiguration.getMode());
	  
		return super.onCreate();
	}
	
}
