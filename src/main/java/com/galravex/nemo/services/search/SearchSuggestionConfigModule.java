/*
 * Supplies the search suggestion wiring from an app-specific configuration. The provider class it
 * names is wrapped in a SearchSuggestionConfig, and that config in turn builds the
 * SearchSuggestionProviderConfigurationImpl. Both providers are singletons, so the graph holds one
 * of each.
 */
package com.galravex.nemo.services.search;

import com.galravex.nemo.application.config.CustomizedAppSearchSuggestionConfiguration;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(injects = {AbstractSearchSuggestionContentProvider.class, SearchSuggestionProviderConfiguration.class}, complete = true, library = true)
public class SearchSuggestionConfigModule {

	private final CustomizedAppSearchSuggestionConfiguration searchSuggestionConfiguration;

	public SearchSuggestionConfigModule(
			CustomizedAppSearchSuggestionConfiguration searchSuggestionConfiguration) {
		this.searchSuggestionConfiguration = searchSuggestionConfiguration;
	}
	
	@Provides @Singleton
	public SearchSuggestionConfig provideSearchSuggestionConfig() {
		return new SearchSuggestionConfig(searchSuggestionConfiguration.getSearchSuggestionProviderClass());
	}

  @Provides @Singleton
  public SearchSuggestionProviderConfiguration provideSearchSuggestionProviderConfiguration(
      SearchSuggestionConfig searchSuggestionConfig) {
    // Receives the singleton SearchSuggestionConfig from the method above through the graph.
    return new SearchSuggestionProviderConfigurationImpl(searchSuggestionConfig);
  }
}
