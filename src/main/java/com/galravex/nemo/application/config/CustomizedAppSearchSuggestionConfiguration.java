/*
 * Names the content provider class that supplies search suggestions for an app.
 */
package com.galravex.nemo.application.config;

import com.galravex.nemo.services.search.AbstractSearchSuggestionContentProvider;

public interface CustomizedAppSearchSuggestionConfiguration {

    Class<? extends AbstractSearchSuggestionContentProvider> getSearchSuggestionProviderClass();

}
