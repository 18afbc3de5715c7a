/*
 * Serves pure-sound content from the API content model: popular items, lookup by id, similar
 * items, browsing and paging by genre, country or language, text search with optional filters, and
 * front-page genre tiles. Three caches hold the category list, the per-category item list with a
 * value-to-item map, and the tile list that is built from two static name/image tables. Most
 * public methods wrap their work in exceptionHandler.run or runList, and paging is done by
 * ListUtil.getPageFromList.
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
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.ShowItems;
import com.galravex.nemo.datamodel.puresounds.PureSoundCategory;
import com.galravex.nemo.datamodel.puresounds.PureSoundsGenreWithImage;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.util.BaseMapCache;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class PureSoundsService 
{
	private final static Logger logger = LoggerFactory.getLogger(OnDemandService.class);
	
	@Bean
	ExceptionHandler exceptionHandler;
	@Bean
	UserService userService;
	@Bean
	APIService apiService;

	/**
	 * Unlike the other two caches, this loadValue is not wrapped in exceptionHandler; its only
	 * reader, getCategory, makes that call inside exceptionHandler.run instead.
	 */
	BaseSimpleCache<List<Category>> categoriesCache = new BaseSimpleCache<List<Category>>() {
		@Override
		protected List<Category> loadValue() {
			return apiService.getContent().getOndemandCategories();
		}
	};
	
	/**
	 * Keyed by PureSoundCategory; each entry holds the category's pure-sound items and a map from
	 * item value to item, built once by CategoryItemsCacheItem.
	 */
	BaseMapCache<PureSoundCategory, CategoryItemsCacheItem> categoryItemsCache = new BaseMapCache<PureSoundCategory, CategoryItemsCacheItem>() {
		@Override
		protected CategoryItemsCacheItem loadValue(final PureSoundCategory pureSoundCategory) {
			return exceptionHandler.run(new ReturningRunnable<CategoryItemsCacheItem>() {
				@Override
				public CategoryItemsCacheItem run() throws Exception {
					return new CategoryItemsCacheItem(getCategoryItemsForCategory(pureSoundCategory));
				}
			});
		}
	};

	BaseSimpleCache<List<PureSoundsGenreWithImage>> popularGenresCache = new BaseSimpleCache<List<PureSoundsGenreWithImage>>() {
		@Override
		protected List<PureSoundsGenreWithImage> loadValue() {
			return exceptionHandler.run(new ReturningRunnable<List<PureSoundsGenreWithImage>>() {
				@Override
				public List<PureSoundsGenreWithImage> run() throws Exception {
					return getAllFrontPageGenres();
				}

				private List<PureSoundsGenreWithImage> getAllFrontPageGenres() {
					// Phone-table genres come first, then tablet-table genres, each keeping its
					// table order; any name without a matching genre is left out.
					List<PureSoundsGenreWithImage> result = getPureSoundsGenresWithImages(frontPageGenres);
					result.addAll(getPureSoundsGenresWithImages(frontPageTabletGenres));
					return result;
				}
			});
		}
	};

	public List<ShowItem> getMostPopularSounds(final int count)  {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run() {
				ShowItems showItems = apiService.getContent().getPureSounds();

				String countryCode = userService.getCountry();
				// Sorts by popularity within the user's country when a country code is known, and
				// by overall popularity when the code is empty.
				if(countryCode.isEmpty()){
					showItems = showItems.sortBy( ContentSortOrder.POPULARITY );
				}
				else{
					showItems = showItems.sortByPopularityInCountry(countryCode );
				}
				
				ListGetter.getElements(showItems, count);
				
				// Returns at most count items from the sorted list.
				return ListUtil.getMaxNElements(showItems, count);
			}
		});
	}
	
	public ShowItem getSoundById(final String id) {
		return exceptionHandler.run(new ReturningRunnable<ShowItem>() {
			@Override
			public ShowItem run() {
				return apiService.getContent().getPureSound(id);
			}
		});
	}

	public List<ShowItem> getSimilarPureSounds(final ShowItem showItem, final int pageNo)  {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run()  {
				List<ContentItem> contentItems = showItem.getSimilarContentItems();
				List<ShowItem> similarShowItems = new ArrayList<ShowItem>();
				for (ContentItem contentItem : contentItems) {
					// Similar items of any other content type are dropped before the page is
					// taken.
					if (contentItem.getContentType() == ContentType.PURESOUNDS) {
						similarShowItems.add(contentItem.getShowItemDetails());
					}
				}
				return ListUtil.getPageFromList(similarShowItems, pageNo);
			}
		});
	}
	
	public List<ShowItem> getSimilarPureSoundsByCount(final ShowItem showItem, final int count)  {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run()  {
				List<ContentItem> contentItems = showItem.getSimilarContentItems();
				// Caps the target at the number of similar items. For example, count 5 with 3
				// similar items gives 3.
				int iterateCounts = count <= contentItems.size() ? count : contentItems.size(); 
				
				List<ShowItem> similarShowItems = new ArrayList<ShowItem>();
				for (ContentItem contentItem : contentItems) {
					if (contentItem.getContentType() != ContentType.PURESOUNDS) {
						continue;
					}
					similarShowItems.add(contentItem.getShowItemDetails());
					
					// Stops as soon as enough pure-sound items are collected. For example, target
					// 2 over [sound, other, sound, sound] stops after the third element. Non-sound
					// items do not count, so fewer than the target can be returned.
					if (similarShowItems.size() >= iterateCounts)
						break;
				}
					
				return ListUtil.getMaxNElements(similarShowItems, iterateCounts);
			}
		});
	}

	public List<CategoryItem> getAllGenres() {
		return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
			@Override
			public List<CategoryItem> run()  {
				return getAllCategoryItems(PureSoundCategory.GENRES);
			}
		});
	}
	
	public List<CategoryItem> getAllCountries() {
		return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
			@Override
			public List<CategoryItem> run()  {
				return getAllCategoryItems(PureSoundCategory.COUNTRIES);
			}
		});
	}

	public List<CategoryItem> getAllLanguages() {
		return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
			@Override
			public List<CategoryItem> run()  {
				return getAllCategoryItems(PureSoundCategory.LANGUAGES);
			}
		});
	}
	
	public List<CategoryItem> getAllCategoryItems(PureSoundCategory pureSoundCategory) {
		// Holds the cache's monitor, so concurrent calls through this method run getValue one at a
		// time.
		synchronized (categoryItemsCache) {
			return categoryItemsCache.getValue(pureSoundCategory).getCategoryItems();
		}
	}

	public List<PureSoundsGenreWithImage> getPopularGenres() {
		return popularGenresCache.getValue();
	}
	
	/**
	 * Get sounds with set genre
	 * @param genreId
	 * @param pageNo
	 * @return
	 */
	public List<ShowItem> getShowsByGenre(final String genreId, final int pageNo)  {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run()  {
				return getShowsByCategory(PureSoundCategory.GENRES, genreId, pageNo);
			}
		});
	}
	
	public List<ShowItem> getShowsByCategory(final PureSoundCategory pureSoundCategory, final String categoryItemValue, final int pageNo)  {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run()  {
				// The category is matched by name in the category list, and the item is matched by
				// its value in that category's cached map.
				Category category = getCategory(pureSoundCategory);
				CategoryItem categoryItem = findCategoryItemByValue(pureSoundCategory, categoryItemValue);

				List<ShowItem> similarShowItems;
				
				// If either lookup fails, an empty list is returned instead of an unfiltered page.
				if (category != null && categoryItem != null) {
					ShowItems showItems = apiService.getContent().getPureSounds();
					
					showItems = showItems.filterByCategory(category, categoryItem);
					// The pipeline is: all pure sounds, filtered to the category item, sorted by
					// popularity, then one page.
					showItems = showItems.sortBy(ContentSortOrder.POPULARITY);
					
					similarShowItems = ListUtil.getPageFromList(showItems, pageNo);
					
				} else {
					similarShowItems = Collections.emptyList();
				}

				return similarShowItems;
			}
		});
	}
	
	public List<ShowItem> search(final String searchQuery, final int pageNo) {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run() {
				List<ShowItem> pageFromList = null;
				// TextUtils.isEmpty covers both null and "", and in either case pageFromList stays
				// null rather than becoming an empty list.
				if (!TextUtils.isEmpty(searchQuery)) {
					ShowItems showItems = apiService.getContent().getPureSounds();
					showItems = showItems.filterByTextSearch(searchQuery);
					
					pageFromList = ListUtil.getPageFromList(showItems, pageNo);
				}
				return pageFromList;
			}
		});
	}
	
	public List<ShowItem> searchPureSoundsWithFilters(final String searchQuery, final int pageNo, final SearchFilters filters) {
		return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {
			@Override
			public List<ShowItem> run() {
				List<ShowItem> pageFromList = null;
				if (!TextUtils.isEmpty(searchQuery)) {
					ShowItems showItems = apiService.getContent().getPureSounds();
					showItems = showItems.filterByTextSearch(searchQuery);

					// Filters are applied in the order text, country, language, genre. Country and
					// language are looked up by value in the item cache, while the genre filter
					// passes filters.getSelectedGenre() directly.
					if(filters.hasCountryFilter()) {
						showItems = showItems.filterByCategory(getCategory(PureSoundCategory.COUNTRIES), findCategoryItemByValue(PureSoundCategory.COUNTRIES, filters.getSelectedCountry()));
					}
					if(filters.hasLanguageFilter()) {
						showItems = showItems.filterByCategory(getCategory(PureSoundCategory.LANGUAGES), findCategoryItemByValue(PureSoundCategory.LANGUAGES, filters.getSelectedLanguage()));
					}
					if(filters.hasGenreFilter()) {
						showItems = showItems.filterByCategory(getCategory(PureSoundCategory.GENRES), filters.getSelectedGenre());
					}

					pageFromList = ListUtil.getPageFromList(showItems, pageNo);
				}
				return pageFromList;
			}
		});
	}
	
	private Category getCategory(final PureSoundCategory pureSoundCategory) {
		return exceptionHandler.run(new ReturningRunnable<Category>() {
			@Override
			public Category run() {
				// Exact, case-sensitive name comparison against the enum's category name; null is
				// returned when no category matches.
				for (Category category : categoriesCache.getValue()) {
					if (category.getName().equals(pureSoundCategory.getCategoryName())) {
						return category;
					}
			    }

				return null;
			}
		});
	}

	private List<CategoryItem> getCategoryItemsForCategory(final PureSoundCategory pureSoundCategory) {
		return exceptionHandler.runList(new ReturningRunnable<List<CategoryItem>>() {
			@Override
			public List<CategoryItem> run() {
				Category category = getCategory(pureSoundCategory);
				if (category == null) {
					// A category missing from the API gives an empty list, so its cache entry
					// holds an empty list and an empty map.
					return Collections.emptyList();
				}

				CategoryItems categoryItemsRoot = category.getCategoryItems();
				// Keeps only the items that belong to pure-sound content.
				List<CategoryItem> categoryItems = categoryItemsRoot.filterByContentType(ContentType.PURESOUNDS);
				ListGetter.getElements(categoryItems);

				return categoryItems;
			}
		});
	}
	
	public CategoryItem findCategoryItemByValue(PureSoundCategory pureSoundCategory, String categoryItemValue) {
		// Unlike getAllCategoryItems, this goes to the cache without the cache lock or
		// exceptionHandler. It returns null when the value is not in the category.
		return categoryItemsCache.getValue(pureSoundCategory).getCategoryItemByValue(categoryItemValue);
	}
	
	private CategoryItem findPureSoundsGenreByName(final String genreName) {
		return exceptionHandler.run(new ReturningRunnable<CategoryItem>() {
			@Override
			public CategoryItem run() {
				List<CategoryItem> genres = getAllGenres();
				for (CategoryItem item : genres) {
					// Case-insensitive match over all genres, and the first match wins; for
					// example, "ambient" would match a genre named "Ambient".
					if (item.getName().equalsIgnoreCase(genreName)) {
						return item;
					}
				}
				return null;
			}
		});
	}
	
	private List<PureSoundsGenreWithImage> getPureSoundsGenresWithImages(final List<FrontPageGenre> frontPageGenres) {
		return exceptionHandler.runList(new ReturningRunnable<List<PureSoundsGenreWithImage>>() {
			@Override
			public List<PureSoundsGenreWithImage> run() {
				List<PureSoundsGenreWithImage> result = new ArrayList<PureSoundsGenreWithImage>();

				// Calls findPureSoundsGenreByName once per table entry, so each entry scans the
				// full genre list.
				for (FrontPageGenre frontPageGenre : frontPageGenres) {
					CategoryItem genre = findPureSoundsGenreByName(frontPageGenre.name);
					if (genre != null) {
						result.add(new PureSoundsGenreWithImage(frontPageGenre.imageId, genre));
					}
				}
				return result;
			}
		});
	}

	/**
	 * Front-page genre tiles: each entry pairs a genre name, matched case-insensitively against
	 * the API's genre names, with the drawable shown for it. popularGenresCache adds
	 * frontPageTabletGenres after these. Arrays.asList gives a fixed-size list.
	 */
	private static List<FrontPageGenre> frontPageGenres = Arrays.asList(
														new FrontPageGenre("Ambient", R.drawable.pure_sounds_thumb_ambient),
														new FrontPageGenre("Animals", R.drawable.pure_sounds_thumb_animals),
														new FrontPageGenre("Birdsong", R.drawable.pure_sounds_thumb_birdsong),
														new FrontPageGenre("Human", R.drawable.pure_sounds_thumb_human),
														new FrontPageGenre("Instrument Tuning", R.drawable.pure_sounds_thumb_instrument_tuning),
														new FrontPageGenre("Lullaby", R.drawable.pure_sounds_thumb_lullaby)
														);

	private static List<FrontPageGenre> frontPageTabletGenres = Arrays.asList(
														new FrontPageGenre("Jungle", R.drawable.pure_sounds_thumb_jungle),
														new FrontPageGenre("Machines", R.drawable.pure_sounds_thumb_machines),
														new FrontPageGenre("Man Made", R.drawable.pure_sounds_thumb_man_made),
														new FrontPageGenre("Natural", R.drawable.pure_sounds_thumb_natural),
														new FrontPageGenre("Outdoor", R.drawable.pure_sounds_thumb_outdoor),
														new FrontPageGenre("RSPB", R.drawable.pure_sounds_thumb_rspb)
														);
	
	/**
	 * Holds one genre name and its drawable resource id for a front-page tile.
	 */
	private static class FrontPageGenre {
		String name;
		int imageId;

		private FrontPageGenre(String name, int imageId) {
			this.name = name;
			this.imageId = imageId;
		}
	}

	/**
	 * Keeps the item list in its original order and indexes it by value. If two items share a
	 * value, the map holds the later one, while the list keeps both.
	 */
	private static class CategoryItemsCacheItem {
		List<CategoryItem> categoryItems;
		Map<String, CategoryItem> categoryItemsMap;
		
		public CategoryItemsCacheItem(List<CategoryItem> categoryItems) {
			this.categoryItems = categoryItems;
			
			this.categoryItemsMap = new HashMap<String, CategoryItem>(categoryItems.size());
			for (CategoryItem categoryItem : categoryItems) {
				categoryItemsMap.put( categoryItem.getValue(), categoryItem);
			}
		}
		
		public List<CategoryItem> getCategoryItems() {
			return categoryItems;
		}
		
		public CategoryItem getCategoryItemByValue(String categoryItemValue) {
			return categoryItemsMap.get(categoryItemValue);
		}
	}
}
