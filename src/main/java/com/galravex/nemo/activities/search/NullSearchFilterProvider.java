/*
 * Stands in for a real provider with no filters. Listener registration does nothing and both
 * queries always return false, so nothing is ever reported as filtered or changed.
 */
package com.galravex.nemo.activities.search;

import com.galravex.nemo.datamodel.search.SearchFilters;

/*
 * NullObject
 */
public class NullSearchFilterProvider extends SearchFiltersProvider<SearchFilters> {

    @Override
    public void registerFilterChangedListener(FilterChangedListener listener) {}

    @Override
    public void unregisterFilterChangedListener(FilterChangedListener listener) {}

    @Override
    public boolean hasSearchFilters() {
        return false;
    }

    @Override
    public boolean didFilterChangeSince(long sinceTimeMs) { return false; }

}
