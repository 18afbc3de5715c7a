/*
 * Immutable holder for the suggestion content provider class; the configuration implementation
 * turns that class's name into the provider authority.
 */
package com.galravex.nemo.services.search;

public class SearchSuggestionConfig {
  private Class<? extends AbstractSearchSuggestionContentProvider> searchProviderClass;

  public SearchSuggestionConfig(
      Class<? extends AbstractSearchSuggestionContentProvider> searchProviderClass) {
    this.searchProviderClass = searchProviderClass;
  }

  public Class<? extends AbstractSearchSuggestionContentProvider> getSearchProviderClass() {
    return searchProviderClass;
  }
}
