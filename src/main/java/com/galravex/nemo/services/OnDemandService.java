/*
 * Serves on-demand show data to the app: similar items, episodes and their parent shows, lookups
 * by id, lists sorted by popularity or added date, browsing by genre, country or language, and
 * text search. Most public methods fetch the full on-demand list from apiService.getContent(),
 * narrow it with filterByCategory or filterByTextSearch, sort it, and cut out a page or a count
 * with ListUtil, all inside exceptionHandler. Category data moves through three caches:
 * categoriesCache holds the raw Category list, categoryItemsCache builds each category's item list
 * and value index from it, and browseByGenresCache matches the fixed front page genre names
 * against the genres category. Episode parents are kept in episodeParentCache, which
 * getEpisodesOfShowItem fills and which falls back to getEpisodeParentShowItem(Episode) for
 * parents it lacks. The cache loaders read the injected beans, so they only work once injection
 * has set those fields.
 */
package com.galravex.nemo.services;

import android.text.TextUtils;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.CategoryItems;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.caches.EpisodeParentCache;
import com.galravex.nemo.services.util.BaseMapCache;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service provides on demand related operations
 *
 */
@EBean(scope = Scope.Singleton)
public class OnDemandService {
    
    private static final Logger logger = LoggerFactory.getLogger(OnDemandService.class);
    
    // list of genres offered when browsing by genre
    private static List<FrontPageGenre> frontPageGenres = Arrays.asList(new FrontPageGenre("Education"),
            new FrontPageGenre("Comedy"), new FrontPageGenre("Entertainment"), new FrontPageGenre("Opera"),
            new FrontPageGenre("News"), new FrontPageGenre("Indie")
            );
    
    /*
     * Caches 
     */
    EpisodeParentCache episodeParentCache = new EpisodeParentCache(new EpisodeParentCache.ParentLoader() {
        // Called for an episode whose parent the cache does not hold; the parent is read from the
        // episode itself.
        @Override
        public ShowItem loadParentFor(Episode episode) {
            return getEpisodeParentShowItem(episode);
        }
    });
    /**
     * Holds the whole on-demand Category list from the API; getCategory scans it by name, so every
     * category item lookup depends on it.
     */
    BaseSimpleCache<List<Category>> categoriesCache = new BaseSimpleCache<List<Category>>() {
        @Override
        protected List<Category> loadValue() {
            return apiService.getContent().getOndemandCategories();
        }
    };
    /**
     * Keyed by OnDemandCategory; each entry pairs the category's ONDEMANDS items with an index by
     * value. The loader runs inside exceptionHandler.run.
     */
    BaseMapCache<OnDemandCategory, CategoryItemsCacheItem> categoryItemsCache = new BaseMapCache<OnDemandCategory, CategoryItemsCacheItem>() {
        @Override
        protected CategoryItemsCacheItem loadValue(final OnDemandCategory onDemandCategory) {
            return exceptionHandler.run(new ReturningRunnable<CategoryItemsCacheItem>() {
                @Override
                public CategoryItemsCacheItem run() throws Exception {
                    return new CategoryItemsCacheItem(getCategoryItemsForCategory(onDemandCategory));
                }
            });
        }
    };
    /**
     * A single cached list of the genres that match frontPageGenres, in that list's order. Names
     * with no matching genre are left out.
     */
    BaseSimpleCache<List<CategoryItem>> browseByGenresCache = new BaseSimpleCache<List<CategoryItem>>() {
        @Override
        protected List<CategoryItem> loadValue() {
            return exceptionHandler.run(new ReturningRunnable<List<CategoryItem>>() {
                @Override
                public List<CategoryItem> run() throws Exception {
                    return getOnDemandGenres(OnDemandService.getBrowseByFrontPageGenres());
                }
            });
        }
    };
    
    /**
     * These three beans are set by OnDemandService_.init_ from their singletons.
     */
    @Bean
    ExceptionHandler exceptionHandler;
    
    @Bean
    APIService apiService;
    
    @Bean
    UserService userService;

    /*
     * Exposed services 
     */
    
    public List<ContentItem> getSimilarShowItems(final ShowItem showItem, final int pageNo) {
        // Pages through the show's similar items of every content type; page size and bounds come
        // from ListUtil.getPageFromList.
        return exceptionHandler.runList(new ReturningRunnable<List<ContentItem>>() {

            @Override
            public List<ContentItem> run() {
                List<ContentItem> contentItems = showItem.getSimilarContentItems();
                return ListUtil.getPageFromList(contentItems, pageNo);
            }
            
        });
    }
    
    public List<ContentItem> getSimilarShowItemsByCount(final ShowItem showItem, final int count) {
        // Keeps only PODCASTS and LISTENAGAINS items in their original order. Example: count 3,
        // with ten similar items of which the 2nd, 5th, 6th and 9th are podcasts, gives the 2nd,
        // 5th and 6th.
        return exceptionHandler.runList(new ReturningRunnable<List<ContentItem>>() {

            @Override
            public List<ContentItem> run() {
                List<ContentItem> contentItems = showItem.getSimilarContentItems();
                // Caps the wanted number at the list size, so the loop below can stop early
                // instead of scanning the whole list.
                int i = count <= contentItems.size() ? count : contentItems.size();
                List<ContentItem> similarOnDemandContentItems = new ArrayList<ContentItem>();
                for(ContentItem c : contentItems) {
                    if(c.getContentType() == ContentType.PODCASTS || c.getContentType() == ContentType.LISTENAGAINS) {
                        similarOnDemandContentItems.add(c);
                        // The check comes after the add, so at least one match is collected even
                        // when i is 0; the final getMaxNElements call applies the limit to the
                        // result.
                        if(similarOnDemandContentItems.size() >= i) break;
                    }
                }
                return ListUtil.getMaxNElements(similarOnDemandContentItems, i);
            }
            
        });
    }
    
    public List<Episode> getEpisodesOfShowItem(final ShowItem showItem) {
        return exceptionHandler.runList(new ReturningRunnable<List<Episode>>() {

            @Override
            public List<Episode> run() {
                List<Episode> episodes = showItem.getEpisodes();
                // Copies the show's episode list so the returned list is a separate ArrayList from
                // the one the show returned.
                List<Episode> copyOfEpisodes = new ArrayList<Episode>(episodes);
                // Registers each copied episode with this show as its parent, so later parent
                // lookups for these episodes can be answered from the cache.
                episodeParentCache.put(copyOfEpisodes, showItem);
                return copyOfEpisodes;
            }
            
        });
    }
    
    /**
     * Reads the parent straight from the episode; this is also the loader that episodeParentCache
     * falls back to.
     */
    public ShowItem getEpisodeParentShowItem(final Episode episode) {
        return exceptionHandler.run(new ReturningRunnable<ShowItem>() {

            @Override
            public ShowItem run() {
                return episode.getParent();
            }
        });
    }
    
    /**
     * Blocking lookup through episodeParentCache; the overload below takes a listener and leaves
     * the delivery to the cache.
     */
    public ShowItem getEpisodeParentShowItemSynch(Episode episode) {
        return episodeParentCache.getParentForSynch(episode);
    }
    
    public void getEpisodeParentShowItem(Episode episode, EpisodeParentCache.ParentLoadedListener parentLoadedListener) {
        episodeParentCache.getParentFor(episode, parentLoadedListener);
    }
    
    public ShowItem getShowById(final ContentType showItemContentType, final String showItemContentId) {
        return exceptionHandler.run(new ReturningRunnable<ShowItem>() {

            @Override
            public ShowItem run() {
                // Only PODCASTS and LISTENAGAINS ids can be resolved; any other content type gives
                // null without calling the API.
                switch (showItemContentType) {
                case PODCASTS:
                    return apiService.getContent().getPodcast(showItemContentId);
                case LISTENAGAINS:
                    return apiService.getContent().getListenAgain(showItemContentId);
                default:
                    return null;
                }
            }
            
        });
    }
    
    /**
     * The first call builds the list from the genres category; later calls get the cached list.
     */
    public List<CategoryItem> getBrowseByGenres() {
        return browseByGenresCache.getValue();
    }
    
    public List<ShowItem> getMostListenedShows(final int minNoOfItems) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                OndemandItems showItems = apiService.getContent().getOndemands();
                String countryCode = userService.getCountry();
                // An empty country code falls back to global popularity; otherwise shows are
                // ranked by popularity in the user's country.
                if (countryCode.isEmpty()) {
                    showItems = showItems.sortBy(ContentSortOrder.POPULARITY);
                } else {
                    showItems = showItems.sortByPopularityInCountry(countryCode);
                }
                ListGetter.getElements(showItems, minNoOfItems);
                // The result is limited to minNoOfItems entries through ListUtil.getMaxNElements.
                return ListUtil.getMaxNElements(showItems, minNoOfItems);
            }
        });
    }
    
    public List<ShowItem> getNewShowsAndPodcasts(final int count) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                OndemandItems showItems = apiService.getContent().getOndemands();
                // Sorted by the date shows were added; getAllNewShowsAndPodcasts below applies the
                // same sort but returns one page instead of a count.
                showItems = showItems.sortBy(ContentSortOrder.ADDEDDATE);
                ListGetter.getElements(showItems, count);
                return ListUtil.getMaxNElements(showItems, count);
            }
        });
    }
    
    public List<ShowItem> getAllNewShowsAndPodcasts(final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                OndemandItems showItems = apiService.getContent().getOndemands();
                showItems = showItems.sortBy(ContentSortOrder.ADDEDDATE);
                return ListUtil.getPageFromList(showItems, pageNo);
            }
        });
    }
    
    public List<CategoryItem> getAllGenres() {
        return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {

            @Override
            public List<CategoryItem> run() {
                // Genres, countries and languages all come from categoryItemsCache, so repeated
                // calls return the same cached items.
                return getAllCategoryItems(OnDemandCategory.GENRES);
            }
        });
    }
    
    public List<CategoryItem> getAllCountries() {
        return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {

            @Override
            public List<CategoryItem> run() {
                return getAllCategoryItems(OnDemandCategory.COUNTRIES);
            }
        });
    }
    
    public List<CategoryItem> getAllLanguages() {
        return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {

            @Override
            public List<CategoryItem> run() {
                return getAllCategoryItems(OnDemandCategory.LANGUAGES);
            }
        });
    }

    /*
     * Category items are cached per category, so the same instances are returned
     * on every call while the cache holds them.
     */
    public List<CategoryItem> getAllCategoryItems(OnDemandCategory category) {
        // Calls through this method serialize on the cache object itself.
        synchronized (categoryItemsCache) {
            return categoryItemsCache.getValue(category).getCategoryItems();
        }
    }
    
    public List<ShowItem> getShowsByCategory(final OnDemandCategory showItemCategory, final String categoryItemValue, final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                Category category = getCategory(showItemCategory);
                CategoryItem categoryItem = findCategoryItemByValue(showItemCategory, categoryItemValue);
                List<ShowItem> showItems = null;
                // If the category is not in categoriesCache or the value is not among its items,
                // an empty list is returned without fetching any shows.
                if (category == null || categoryItem == null) {
                    showItems = Collections.emptyList();
                } else {
                    OndemandItems ondemandItems = apiService.getContent().getOndemands();
                    // Matches are narrowed to the category item, then ranked by popularity before
                    // paging. Example: getShowsByGenre(id, 1) resolves id through
                    // findCategoryItemByValue on GENRES, then returns page 1 of the popular shows
                    // in that genre.
                    ondemandItems = ondemandItems.filterByCategory(category, categoryItem);
                    ondemandItems = ondemandItems.sortBy(ContentSortOrder.POPULARITY);
                    showItems = ListUtil.getPageFromList(ondemandItems, pageNo);
                }

                return showItems;
            }
        });
    }
    
    public List<ShowItem> getShowsByGenre(final String genreId, final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                // The genre id is matched against CategoryItem.getValue, not against the genre's
                // name.
                return getShowsByCategory(OnDemandCategory.GENRES, genreId, pageNo);
            }
        });
    }
    
    public List<ShowItem> getShowsByCountry(final String countryCode, final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                return getShowsByCategory(OnDemandCategory.COUNTRIES, countryCode, pageNo);
            }
        });
    }
    
    public List<ShowItem> getShowsByLanguage(final String languageCode, final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
            
            @Override
            public List<ShowItem> run() {
                return getShowsByCategory(OnDemandCategory.LANGUAGES, languageCode, pageNo);
            }
        });
    }
    /*
     * Search Helper Methods
     */
    
    public List<ShowItem> search(final String searchQuery, final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                List<ShowItem> showItems = null;
                // TextUtils.isEmpty treats both null and "" as empty, so either one gives an empty
                // list with no API call.
                if (!TextUtils.isEmpty(searchQuery)) {
                    OndemandItems ondemandItems = apiService.getContent().getOndemands();
                    ondemandItems = ondemandItems.filterByTextSearch(searchQuery);
                    showItems = ListUtil.getPageFromList(ondemandItems, pageNo);
                } else {
                    showItems = Collections.emptyList();
                }
                return showItems;
            }
        });
    }
    
    public List<ShowItem> searchOnDemandWithFilters(final String searchQuery, final int pageNo, final SearchFilters filters) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() {
                List<ShowItem> showItems = null;
                if (!TextUtils.isEmpty(searchQuery)) {
                    OndemandItems ondemandItems = apiService.getContent().getOndemands();
                    ondemandItems = ondemandItems.filterByTextSearch(searchQuery);
                    // Filters apply one after another on top of the text search: country, then
                    // language, then genre. Country and language values are resolved through
                    // categoryItemsCache, while the genre filter uses the CategoryItem held by the
                    // filters as it is.
                    if (filters.hasCountryFilter()) {
                        ondemandItems = ondemandItems.filterByCategory(
                                getCategory(OnDemandCategory.COUNTRIES),
                                findCategoryItemByValue(OnDemandCategory.COUNTRIES, filters.getSelectedCountry()));
                    }
                    if (filters.hasLanguageFilter()) {
                        ondemandItems = ondemandItems.filterByCategory(
                                getCategory(OnDemandCategory.LANGUAGES),
                                findCategoryItemByValue(OnDemandCategory.LANGUAGES, filters.getSelectedLanguage()));
                    }
                    if (filters.hasGenreFilter()) {
                        ondemandItems = ondemandItems.filterByCategory(
                                getCategory(OnDemandCategory.GENRES),
                                filters.getSelectedGenre());
                    }
                    showItems = ListUtil.getPageFromList(ondemandItems, pageNo);
                } else {
                    showItems = Collections.emptyList();
                }
                return showItems;
            }
        });
    }

    /*
     * Helper methods
     */
    
    private Category getCategory(OnDemandCategory onDemandCategory) {
        Category category = null;
        // Linear scan that compares each Category name with the enum's category name; the first
        // match wins and null means no match.
        for (Category availableCategory : categoriesCache.getValue()) {
            if (availableCategory.getName().equals(onDemandCategory.getCategoryName())) {
                category = availableCategory;
                break;
            }
        }
        return category;
    }

    private List<CategoryItem> getCategoryItemsForCategory(final OnDemandCategory onDemandCategory) {
        return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
            @Override
            public List<CategoryItem> run() {
                // Loader behind categoryItemsCache. A category that is missing from
                // categoriesCache gives an empty list, which is cached like any other value.
                Category category = getCategory(onDemandCategory);
                List<CategoryItem> categoryItemList = null;
                if (category == null) {
                    categoryItemList = Collections.emptyList();
                } else {
                    CategoryItems categoryItemsRoot = category.getCategoryItems();
                    // Only items of content type ONDEMANDS are kept.
                    categoryItemList = categoryItemsRoot
                            .filterByContentType(ContentType.ONDEMANDS);
                    ListGetter.getElements(categoryItemList);
                }

                return categoryItemList;
            }
        });
    }
    
    public CategoryItem findCategoryItemByValue(OnDemandCategory onDemandCategory, String categoryItemValue) {
        // Loads the category's items on first use, then does a map lookup by value; an unknown
        // value gives null.
        return categoryItemsCache.getValue(onDemandCategory).getCategoryItemByValue(categoryItemValue);
    }

    /**
     * Pairs a category's item list with a map from item value to item, so lookups by value avoid
     * scanning the list.
     */
    private static class CategoryItemsCacheItem {
        List<CategoryItem> categoryItems;
        Map<String, CategoryItem> categoryItemsMap;
        
        public CategoryItemsCacheItem(List<CategoryItem> categoryItems) {
            this.categoryItems = categoryItems;
            // The map is sized to the list. If two items share a value, the later one replaces the
            // earlier in the map, while the list keeps both.
            categoryItemsMap = new HashMap<String, CategoryItem>(categoryItems.size());
            for (CategoryItem categoryItem : categoryItems) {
                categoryItemsMap.put(categoryItem.getValue(), categoryItem);
            }
        }
        
        public List<CategoryItem> getCategoryItems() {
            return categoryItems;
        }
        
        public CategoryItem getCategoryItemByValue(String categoryItemValue) {
            return categoryItemsMap.get(categoryItemValue);
        }
        
    }
    
    
    /**
     * Returns the shared static list; it was built with Arrays.asList, so its size is fixed.
     */
    private static List<FrontPageGenre> getBrowseByFrontPageGenres() {
        return frontPageGenres;
    }

    /**
     * Case-insensitive match on the genre's name, so "comedy" finds a genre named "Comedy". The
     * first match is returned, or null if there is none.
     */
    private CategoryItem findOnDemandGenreByName(final String genreName) {
        return exceptionHandler.run(new ReturningRunnable<CategoryItem>() {

            @Override
            public CategoryItem run() {
                CategoryItem genre = null;
                List<CategoryItem> genres = getAllGenres();
                for (CategoryItem categoryItem : genres) {
                    if (categoryItem.getName().equalsIgnoreCase(genreName)) {
                        genre = categoryItem;
                        break;
                    }
                }
                
                return genre;
            }
        });
    }
    
    /**
     * Each name scans the full genre list once. Names that do not match are skipped, and the rest
     * keep the order of the input list.
     */
    private List<CategoryItem> getOnDemandGenres(
            final List<FrontPageGenre> frontPageGenres) {
        return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {

            @Override
            public List<CategoryItem> run() {
                List<CategoryItem> result = new ArrayList<CategoryItem>();
                for (FrontPageGenre frontPageGenre : frontPageGenres) {
                    CategoryItem genre = findOnDemandGenreByName(frontPageGenre.name);
                    if (genre != null) {
                        result.add(genre);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Helper class that is used by {@link #frontPageGenres}
     *
     */
    private static class FrontPageGenre {
        /**
         * Compared against genre names without regard to case in findOnDemandGenreByName.
         */
        String name;

        private FrontPageGenre(String name) {
            this.name = name;
        }
    }
    
}
