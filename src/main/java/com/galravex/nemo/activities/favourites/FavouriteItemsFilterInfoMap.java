/*
 * Process-wide singleton that maps each fragment class to its own filter-info holder. Every lookup
 * for the same class returns the same mutable object, so filter choices made through it are seen
 * by later lookups.
 */
package com.galravex.nemo.activities.favourites;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FavouriteItemsFilterInfoMap<GENRE> {

    private static FavouriteItemsFilterInfoMap instance;

    /**
     * Lazily created on first call; the synchronized method keeps two threads from creating
     * separate instances.
     */
    public static synchronized FavouriteItemsFilterInfoMap getInstance() {
        if (instance == null) {
            instance = new FavouriteItemsFilterInfoMap();
        }
        return instance;
    }

    private Map<Class<? extends Fragment>, FavouriteItemsCurrentlyChosenFilterInfo<GENRE>> filters;

    private FavouriteItemsFilterInfoMap() {
        filters = new HashMap<Class<? extends Fragment>, FavouriteItemsCurrentlyChosenFilterInfo<GENRE>>();
    }

    /**
     * The first request for a class stores an empty holder, and later requests for that class
     * return that same holder.
     */
    public FavouriteItemsCurrentlyChosenFilterInfo<GENRE> getFilterForFragment(Class<? extends Fragment> clazz) {
        if (!filters.containsKey(clazz)) {
            filters.put(clazz, new FavouriteItemsCurrentlyChosenFilterInfo<GENRE>());
        }
        return filters.get(clazz);
    }
}
