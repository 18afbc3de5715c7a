/*
 * Each setter changes the held filters, stamps filterChangedMs with the current wall-clock time,
 * then calls every registered listener in order on the same thread. didFilterChangeSince compares
 * that stamp with a time the caller recorded: a stamp of 1000 against 900 gives true, and against
 * 1000 gives false. Subclasses supply their own SearchFilters type by overriding
 * createSearchFilters. The constructor calls that method, so an override runs before the
 * subclass's field initializers.
 */
package com.galravex.nemo.activities.search;

import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.search.SearchFilters;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a SearchFilters instance and notifies registered listeners when the filters change.
 */
public class SearchFiltersProvider<T extends SearchFilters> {

    public interface FilterChangedListener {
        void onFilterChanged();
    }

    T searchFilters;
    /**
     * Stays 0 until the first change, so didFilterChangeSince returns false for any non-negative
     * time until then.
     */
    long filterChangedMs = 0;
    private List<FilterChangedListener> filterChangedListeners = new ArrayList<FilterChangedListener>();

    public SearchFiltersProvider() {
        super();
        searchFilters = createSearchFilters();
    }

    @SuppressWarnings("unchecked")
    protected T createSearchFilters() {
        return (T)new SearchFilters();
    }

    public T getSearchFilters() {
        return searchFilters;
    }

    public void setSelectedGenre(CategoryItem selectedGenre) {
        searchFilters.setSelectedGenre(selectedGenre);
        filterChangedMs = System.currentTimeMillis();
        notifyFilterChanged();
    }

    public void setSelectedLanguage(String selectedLanguage) {
        searchFilters.setSelectedLanguage(selectedLanguage);
        filterChangedMs = System.currentTimeMillis();
        notifyFilterChanged();
    }

    public void setSelectedCountry(String selectedCountry) {
        searchFilters.setSelectedCountry(selectedCountry);
        filterChangedMs = System.currentTimeMillis();
        notifyFilterChanged();
    }

    public void setAllSearchFilters(CategoryItem selectedGenre, String selectedLanguage, String selectedCountry) {
        searchFilters.setSelectedGenre(selectedGenre);
        searchFilters.setSelectedLanguage(selectedLanguage);
        searchFilters.setSelectedCountry(selectedCountry);
        // Setting all three filters gives one timestamp and one notification.
        filterChangedMs = System.currentTimeMillis();
        notifyFilterChanged();
    }

    public boolean hasSearchFilters() {
        return searchFilters.hasFilters();
    }

    public void clearSearchFilters() {
        searchFilters.clear();
        filterChangedMs = System.currentTimeMillis();
        notifyFilterChanged();
    }

    public boolean didFilterChangeSince(long someTimeMs) {
        return filterChangedMs > someTimeMs;
    }

    public void registerFilterChangedListener(FilterChangedListener listener) {
        // Duplicates are allowed: a listener registered twice is called twice, and remove takes
        // out only the first entry.
        filterChangedListeners.add(listener);
    }

    public void unregisterFilterChangedListener(FilterChangedListener listener) {
        filterChangedListeners.remove(listener);
    }

    protected void notifyFilterChanged() {
        // A listener that registers or unregisters during this loop changes the list while it is
        // being iterated, which throws ConcurrentModificationException.
        for (FilterChangedListener l : filterChangedListeners)
           l.onFilterChanged();
    }

}
