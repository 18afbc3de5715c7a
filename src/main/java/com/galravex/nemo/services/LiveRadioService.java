/*
 * Serves live radio data to the screens: similar stations, most listened stations, stations
 * filtered by genre, country or language, on-demand shows, front page genres and text search with
 * filters. Most calls run inside exceptionHandler.run or runList, so a failing lookup goes to that
 * handler instead of being thrown straight to the caller. Results are read from apiService content
 * and cut to a page or an item count with ListUtil. Lookups share state through chained caches:
 * the front page genre caches read the genres item cache, which reads the categories cache, which
 * asks apiService for the live radio categories.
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
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.datamodel.liveradio.LiveRadioGenreWithImage;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.util.BaseMapCache;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;
import com.melsavia.util.Ref;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class LiveRadioService {

  private static final Logger logger = LoggerFactory.getLogger(LiveRadioService.class);

  // Used to translate front page genres into a list of displayed categories
  private static List<FrontPageGenre> frontPageGenres = Arrays.asList(

      new FrontPageGenre("Community Radio", R.drawable.live_radio_thumb_community_radio, false),
      new FrontPageGenre("Music", R.drawable.live_radio_thumb_music, true),
      new FrontPageGenre("News", R.drawable.live_radio_thumb_news, true),
      new FrontPageGenre("Sport", R.drawable.live_radio_thumb_sport, false),
      new FrontPageGenre("Classical", R.drawable.live_radio_thumb_classical, true),
      new FrontPageGenre("Talk", R.drawable.live_radio_thumb_talk, false),
      new FrontPageGenre("Education", R.drawable.live_radio_thumb_education, false),
      new FrontPageGenre("Travel", R.drawable.live_radio_thumb_travel, false),
      new FrontPageGenre("Science", R.drawable.live_radio_thumb_science, false),
      new FrontPageGenre("Entertainment", R.drawable.live_radio_thumb_entertainment, true),
      new FrontPageGenre("Weather", R.drawable.live_radio_thumb_weather, true),
      new FrontPageGenre("Kids", R.drawable.live_radio_thumb_kids, true)
  );

  @Bean
  UserService userService;

  @Bean
  APIService apiService;

  @Bean
  ExceptionHandler exceptionHandler;

  // cache of all categories for Live Radio
  BaseSimpleCache<List<Category>> categoriesCache = new BaseSimpleCache<List<Category>>() {
    @Override
    protected List<Category> loadValue() {
      return apiService.getContent().getLiveRadioCategories();
    }
  };

  // cache of avaliable category items per category
  BaseMapCache<LiveRadioCategory, CategoryItemsCacheItem> categoryItemsCache = new
      BaseMapCache<LiveRadioCategory, CategoryItemsCacheItem>() {
        @Override
        protected CategoryItemsCacheItem loadValue(final LiveRadioCategory liveRadioCategory) {
          return exceptionHandler.run(new ReturningRunnable<CategoryItemsCacheItem> () {
            @Override
            public CategoryItemsCacheItem run() throws Exception {
              // A category with no matching name gives an empty list here, so the entry is built
              // but holds no items and every value lookup in it returns null.
              return new CategoryItemsCacheItem(getCategoryItemsForCategory(liveRadioCategory));
            }
          });
        }
      };

  // cache of popular genres with attached drawables
  BaseSimpleCache<List<LiveRadioGenreWithImage>> popularGenresCache = new BaseSimpleCache<List<LiveRadioGenreWithImage>>() {
    @Override
    protected List<LiveRadioGenreWithImage> loadValue() {
      return exceptionHandler.run(new ReturningRunnable<List<LiveRadioGenreWithImage>>() {
        @Override
        public List<LiveRadioGenreWithImage> run() throws Exception {
          // Each popular front page genre is resolved against the genres category; any name with
          // no matching genre item is dropped, so this list can be shorter than the 6 popular
          // entries.
          return getLiveRadioGenresWithImages(getPopularFrontPageGenres());
        }
      });
    }
  };

  // cache of 'Browse by genre' genres
  BaseSimpleCache<List<CategoryItem>> browseByGenresCache = new BaseSimpleCache<List<CategoryItem>>() {
    @Override
    protected List<CategoryItem> loadValue() {
      return exceptionHandler.run(new ReturningRunnable<List<CategoryItem>>() {
        @Override
        public List<CategoryItem> run() throws Exception {
          // Same resolution as the popular cache, but over the 6 non-popular genres and without
          // drawables.
          return getLiveRadioGenres(getBrowseByFrontPageGenres());
        }
      });
    }
  };

  // cache of all front page genres with attached drawables, for tablets
  BaseSimpleCache<List<LiveRadioGenreWithImage>> tabletGenresCache = new BaseSimpleCache<List<LiveRadioGenreWithImage>>() {
    @Override
    protected List<LiveRadioGenreWithImage> loadValue() {
      return exceptionHandler.run(new ReturningRunnable<List<LiveRadioGenreWithImage>>() {
        @Override
        public List<LiveRadioGenreWithImage> run() throws Exception {
          // Uses all 12 front page genres, popular or not, in their declared order.
          return getLiveRadioGenresWithImages(frontPageGenres);
        }
      });
    }
  };

  // ---
  // public methods

  // gets similar live radio items to one specified
  public List<ContentItem> getSimilarLiveRadioItems(final LiveRadioItem liveRadioItem, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<ContentItem>> () {
      @Override
      public List<ContentItem> run() {
        // The similar items can be of any content type, so only LIVERADIOS items are kept before
        // paging; the page number is applied to the filtered list.
        final List<ContentItem> contentItems = liveRadioItem.getSimilarContentItems();
        List<ContentItem> similarLiveRadioContentItems = new ArrayList<ContentItem>();
        for (ContentItem contentItem : contentItems) {
          if (contentItem.getContentType() == ContentType.LIVERADIOS)
            similarLiveRadioContentItems.add(contentItem);
        }
        return ListUtil.getPageFromList(similarLiveRadioContentItems, pageNo);
      }
    });
  }

  // gets similar live radio items to one specified, by count
  public List<ContentItem> getSimilarLiveRadioItemsByCount(final LiveRadioItem liveRadioItem, final int count) {
    return exceptionHandler.runList(new ReturningRunnable<List<ContentItem>> () {
      @Override
      public List<ContentItem> run() {
        final List<ContentItem> contentItems = liveRadioItem.getSimilarContentItems();
        // The cap is the smaller of count and the number of all similar items, counted before
        // filtering; e.g. count 2 with 6 similar items gives 2 and the loop stops after the second
        // live radio, while count 10 with 4 items (3 of them live radios) gives 4 and the loop
        // collects all 3 without breaking.
        final int noOfItems = count <= contentItems.size() ? count : contentItems.size();
        List<ContentItem> similarLiveRadioContentItems = new ArrayList<ContentItem>();
        for (ContentItem contentItem : contentItems) {
          if (contentItem.getContentType() != ContentType.LIVERADIOS)
            continue;

          similarLiveRadioContentItems.add(contentItem);
          if (similarLiveRadioContentItems.size() >= noOfItems)
            break;
        }
        return ListUtil.getMaxNElements(similarLiveRadioContentItems, noOfItems);
      }
    });
  }

  // gets live radio genres presented on front page as popular
  public List<LiveRadioGenreWithImage> getPopularGenres() {
    return popularGenresCache.getValue();
  }

  // gets live radio genres presented on front page as 'browse by' items
  public List<CategoryItem> getBrowseByGenres() {
    return browseByGenresCache.getValue();
  }

  // gets all live radio genres presented on front page, for tablets
  public List<LiveRadioGenreWithImage> getTabletGenres() {
    return tabletGenresCache.getValue();
  }

  // gets all category items for specified live radio category
  public List<CategoryItem> getAllCategoryItems(LiveRadioCategory liveRadioCategory) {
    // Locks on the cache object itself, so concurrent callers of this method load or read one
    // category entry at a time.
    synchronized (categoryItemsCache) {
      return categoryItemsCache.getValue(liveRadioCategory).getCategoryItems();
    }
  }

  // gets all genres for live radio
  public List<CategoryItem> getAllGenres() {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() {
        return getAllCategoryItems(LiveRadioCategory.GENRES);
      }
    });
  }

  // gets all countries for live radio
  public List<CategoryItem> getAllCountries() {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() {
        return getAllCategoryItems(LiveRadioCategory.COUNTRIES);
      }
    });
  }

  // gets all languages for live radio
  public List<CategoryItem> getAllLanguages() {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() {
        return getAllCategoryItems(LiveRadioCategory.LANGUAGES);
      }
    });
  }

  // gets all audio qualities for live radio
  public List<CategoryItem> getAllAudioQualities() {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() throws Exception {
        return getAllCategoryItems(LiveRadioCategory.AUDIO_QUALITY);
      }
    });
  }

  // gets most listened live radios (most popular in the user's country if known), limited to N items
  public List<LiveRadioItem> getMostListenedRadios(final int minNoOfItems) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>> () {
      @Override
      public List<LiveRadioItem> run() {
        final LiveRadioItems liveRadioItems = apiService.getContent().getLiveRadios();
        final String countryCode = userService.getCountry();
        // An empty country code falls back to overall popularity; otherwise stations are ranked by
        // popularity in the user's country.
        final LiveRadioItems allLiveRadioItems = countryCode.isEmpty() ?
          liveRadioItems.sortBy(ContentSortOrder.POPULARITY) :
          liveRadioItems.sortByPopularityInCountry(countryCode);
        ListGetter.getElements(allLiveRadioItems, minNoOfItems);
        // The sorted list is cut to at most minNoOfItems entries, so a catalogue of fewer stations
        // returns all of them.
        return ListUtil.getMaxNElements(allLiveRadioItems, minNoOfItems);
      }
    });
  }

  // gets live radios by provided category and category item value
  public List<LiveRadioItem> getRadiosByCategory(final LiveRadioCategory liveRadioCategory, final String categoryItemValue, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>> () {
      @Override
      public List<LiveRadioItem> run() {
        // Both the category (matched by name) and the item (matched by value in the category item
        // cache) must be found; if either is missing the result is an empty list rather than
        // unfiltered stations.
        final Category category = getCategory(liveRadioCategory);
        final CategoryItem categoryItem = findCategoryItemByValue(liveRadioCategory, categoryItemValue);
        if ((category != null) && (categoryItem != null)) {
          LiveRadioItems liveRadioItems = apiService.getContent().getLiveRadios();
          liveRadioItems = liveRadioItems.filterByCategory(category, categoryItem);
          // Filtering comes before sorting and paging, so page numbers count only stations in the
          // chosen category, most popular first.
          liveRadioItems = liveRadioItems.sortBy(ContentSortOrder.POPULARITY);
          return ListUtil.getPageFromList(liveRadioItems, pageNo);
        } else {
          return Collections.emptyList();
        }
      }
    });
  }

  // gets live radio item by id
  public LiveRadioItem getRadioById(final String radioId) {
    return exceptionHandler.run(new ReturningRunnable<LiveRadioItem>() {
      @Override
      public LiveRadioItem run() {
        return apiService.getContent().getLiveRadio(radioId);
      }
    });
  }

  // gets most listened live radios by genre
  public List<LiveRadioItem> getRadiosByGenre(final String genreId, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {
      @Override
      public List<LiveRadioItem> run() {
        // Delegates with the genre id as the category item value, so the id must equal a genre
        // item's value to match anything.
        return getRadiosByCategory(LiveRadioCategory.GENRES, genreId, pageNo);
      }
    });
  }

  // gets most listened live radios by country
  public List<LiveRadioItem> getRadiosByCountry(final String countryCode, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {
      @Override
      public List<LiveRadioItem> run() {
        return getRadiosByCategory(LiveRadioCategory.COUNTRIES, countryCode, pageNo);
      }
    });
  }

  // gets most listened live radios by language
  public List<LiveRadioItem> getRadiosByLanguage(final String languageCode, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {
      @Override
      public List<LiveRadioItem> run() {
        return getRadiosByCategory(LiveRadioCategory.LANGUAGES, languageCode, pageNo);
      }
    });
  }

  // gets up to 5 on demands of provided live radio, reporting whether there are more
  public List<ShowItem> getLiveRadioOnDemandsForRadioDetailsScreen(final LiveRadioItem liveRadioItem, final Ref<Boolean> hasMore) {
    return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
      @Override
      public List<ShowItem> run() {
        // The cap of 5 and the hasMore reference are both handed to
        // ListUtil.getMaxNLoadedElements.
        return ListUtil.getMaxNLoadedElements(liveRadioItem.getOndemands(), 5, hasMore);
      }
    });
  }

  // gets all available on demands by provided live radio
  public List<ShowItem> getLiveRadioOnDemandsAll(final LiveRadioItem liveRadioItem, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
      @Override
      public List<ShowItem> run() {
        final List<ShowItem> showItems = liveRadioItem.getOndemands();
        return ListUtil.getPageFromList(showItems, pageNo);
      }
    });
  }

  // searches live radios by a query
  public List<LiveRadioItem> searchLiveRadios(final String searchQuery, final int pageNo) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {
      @Override
      public List<LiveRadioItem> run() {
        // A null or empty query skips the API call entirely, and the runnable returns null instead
        // of a list.
        if (!TextUtils.isEmpty(searchQuery)) {
          LiveRadioItems result = apiService.getContent().getLiveRadios().filterByTextSearch(searchQuery);
          return ListUtil.getPageFromList(result, pageNo);
        } else {
          return null;
        }
      }
    });
  }

  // searches live radios by a query with filters
  public List<LiveRadioItem> searchLiveRadiosWithFilters(final String searchQuery, final int pageNo, final SearchFilters filters) {
    return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {
      @Override
      public List<LiveRadioItem> run() {
        if (!TextUtils.isEmpty(searchQuery)) {
          LiveRadioItems result = apiService.getContent().getLiveRadios().filterByTextSearch(searchQuery);

          // apply category filters
          if (filters.hasCountryFilter()) {
            // Country and language filters hold a value string that is first resolved to a
            // category item through the category item cache.
            result = result.filterByCategory(getCategory(LiveRadioCategory.COUNTRIES),
                findCategoryItemByValue(LiveRadioCategory.COUNTRIES, filters.getSelectedCountry()));
          }
          if (filters.hasLanguageFilter()) {
            result = result.filterByCategory(getCategory(LiveRadioCategory.LANGUAGES),
                findCategoryItemByValue(LiveRadioCategory.LANGUAGES, filters.getSelectedLanguage()));
          }
          if (filters.hasGenreFilter()) {
            // The genre filter's selection is passed straight to filterByCategory without a value
            // lookup.
            result = result.filterByCategory(getCategory(LiveRadioCategory.GENRES), filters.getSelectedGenre());
          }

          return ListUtil.getPageFromList(result, pageNo);
        } else {
          return null;
        }
      }
    });
  }

  // ---
  // private methods

  // gets live radio category by category name
  private Category getCategory(final LiveRadioCategory liveRadioCategory) {
    // Linear search with a case-insensitive match of the category's name; returns null when no
    // category matches.
    for (final Category category : categoriesCache.getValue()) {
      if (category.getName().equalsIgnoreCase(liveRadioCategory.getCategoryName())) {
        return category;
      }
    }
    return null;
  }

  // gets all live radio category items for specified category
  private List<CategoryItem> getCategoryItemsForCategory(final LiveRadioCategory liveRadioCategory) {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() {
        // Items are limited to those of the LIVERADIOS content type within the named category.
        final Category category = getCategory(liveRadioCategory);
        if (category == null) {
          return Collections.emptyList();
        } else {
          final CategoryItems categoryItemsRoot = category.getCategoryItems();
          final List<CategoryItem> categoryItems = categoryItemsRoot.filterByContentType(ContentType.LIVERADIOS);
          ListGetter.getElements(categoryItems);
          return categoryItems;
        }
      }
    });
  }

  // finds category item by value
  public CategoryItem findCategoryItemByValue(final LiveRadioCategory liveRadioCategory, final String categoryItemValue) {
    // Loads the category's entry on first use and looks the value up in its map; an unknown value
    // gives null.
    return this.categoryItemsCache.getValue(liveRadioCategory).getCategoryItemByValue(categoryItemValue);
  }

  // gets popular front page genres
  private static List<FrontPageGenre> getPopularFrontPageGenres() {
    // Returns a new list each call, so callers may change it without touching frontPageGenres.
    List<FrontPageGenre> popularGenres = new ArrayList<>();
    for (FrontPageGenre genre : frontPageGenres) {
      if (genre.isPopular) {
        popularGenres.add(genre);
      }
    }

    return popularGenres;
  }

  // gets non-popular ('browse by') front page genres
  private static List<FrontPageGenre> getBrowseByFrontPageGenres() {
    List<FrontPageGenre> popularGenres = new ArrayList<>();
    for (FrontPageGenre genre : frontPageGenres) {
      if (!genre.isPopular) {
        popularGenres.add(genre);
      }
    }

    return popularGenres;
  }

  // gets live radio genre item by front page genre name
  private CategoryItem findLiveRadioGenreByName (final String genreName) {
    return exceptionHandler.run(new ReturningRunnable<CategoryItem>() {
      @Override
      public CategoryItem run() {
        // Goes through getAllGenres, so the first name lookup may load the categories and the
        // genres item cache; later lookups read the cached entry.
        final List<CategoryItem> genres = getAllGenres();
        for (CategoryItem category : genres) {
          // Matching is by the item's display name, case-insensitive, and the first match wins.
          if (category.getName().equalsIgnoreCase(genreName)) {
            return category;
          }
        }

        return null;
      }
    });
  }

  // gets live radio genres and their corresponding drawable resources
  private List<LiveRadioGenreWithImage> getLiveRadioGenresWithImages(final List<FrontPageGenre> frontPageGenres) {
    return exceptionHandler.run(new ReturningRunnable<List<LiveRadioGenreWithImage>>() {
      @Override
      public List<LiveRadioGenreWithImage> run() {
        final List<LiveRadioGenreWithImage> result = new ArrayList<>();
        for (FrontPageGenre frontPageGenre : frontPageGenres) {
          // Pairs each resolved genre item with the front page drawable id; genres that are not
          // found add nothing, so result order follows the input list minus the misses.
          final CategoryItem genre = findLiveRadioGenreByName(frontPageGenre.name);
          if (genre != null) {
            result.add(new LiveRadioGenreWithImage(frontPageGenre.imageId, genre));
          }
        }

        return result;
      }
    });
  }

  // gets live radio genres
  private List<CategoryItem> getLiveRadioGenres(final List<FrontPageGenre> frontPageGenres) {
    return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> run() {
        final List<CategoryItem> result = new ArrayList<>();
        for (FrontPageGenre frontPageGenre : frontPageGenres) {
          final CategoryItem genre = findLiveRadioGenreByName(frontPageGenre.name);
          if (genre != null) {
            result.add(genre);
          }
        }

        return result;
      }
    });
  }

  // ---
  // data models & caches

  // represents a genre (category item) displayed on front page
  private static class FrontPageGenre {
    String name;
    int imageId;
    boolean isPopular;

    private FrontPageGenre(String name, int imageId, boolean isPopular) {
      this.name = name;
      this.imageId = imageId;
      this.isPopular = isPopular;
    }
  }

  // category items cache dedicated for category items that support getting by text value
  private static class CategoryItemsCacheItem {

    List<CategoryItem> categoryItems;
    Map<String, CategoryItem> categoryItemsMap;

    public CategoryItemsCacheItem(List<CategoryItem> categoryItems) {
      this.categoryItems = categoryItems;
      this.categoryItemsMap = new HashMap<>(categoryItems.size());
      for (CategoryItem categoryItem : categoryItems) {
        // When two items share a value the later one replaces the earlier one in the map, while
        // the list still holds both.
        this.categoryItemsMap.put(categoryItem.getValue(), categoryItem);
      }
    }

    public List<CategoryItem> getCategoryItems() {
      return categoryItems;
    }

    public CategoryItem getCategoryItemByValue(String value) {
      return categoryItemsMap.get(value);
    }
  }
}
