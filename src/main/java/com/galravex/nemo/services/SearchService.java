/*
 * Singleton bean that holds three separate search-filter providers: live radio, on-demand and pure
 * sounds. The getters hand out the same held provider each time, so every caller reads and edits
 * shared filter state. clearFilters resets all three providers together.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.search.SearchFiltersProvider;
import com.galravex.nemo.datamodel.search.SearchFilters;

@EBean(scope=Scope.Singleton)
public class SearchService {

    private SearchFiltersProvider<SearchFilters> liveRadioSearchFilters = new SearchFiltersProvider<SearchFilters>();
    private SearchFiltersProvider<SearchFilters> onDemandSearchFilters = new SearchFiltersProvider<SearchFilters>();
    private SearchFiltersProvider<SearchFilters> pureSoundsSearchFilters = new SearchFiltersProvider<SearchFilters>();
    
    
    public SearchFiltersProvider<SearchFilters> getLiveRadioSearchFilters() {
        return liveRadioSearchFilters;
    }
    public SearchFiltersProvider<SearchFilters> getOnDemandSearchFilters() {
        return onDemandSearchFilters;
    }
    public SearchFiltersProvider<SearchFilters> getPureSoundsSearchFilters() {
        return pureSoundsSearchFilters;
    }
    
    /**
     * Clears each provider in turn, so one call resets every search section and no filters survive
     * in any of them.
     */
    public void clearFilters() {
        liveRadioSearchFilters.clearSearchFilters();
        onDemandSearchFilters.clearSearchFilters();
        pureSoundsSearchFilters.clearSearchFilters();
    }
}
