/*
 * Feeds pure sounds data into the shared search-filter screen. The country, language and genre
 * lists and both value-to-item lookups come from PureSoundsService. The filter provider is the
 * search service's pure sounds one. The update-button handling is inherited unchanged.
 */
package com.galravex.nemo.activities.search;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.puresounds.PureSoundCategory;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.PureSoundsService;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class PureSoundsSearchFiltersFragment extends AbstractSearchFiltersFragment<SearchFiltersProvider<SearchFilters>> {

    @Bean
    PureSoundsService pureSoundsService;

    @Override
    int getActionBarTitleId() {
        return R.string.tab_title_pure_sounds;
    }

    @Override
    List<CategoryItem> getAllCountriesList() {
        return pureSoundsService.getAllCountries();
    }

    @Override
    List<CategoryItem> getAllLanguagesList() {
        return pureSoundsService.getAllLanguages();
    }

    @Override
    List<CategoryItem> getAllGenresList() {
        return pureSoundsService.getAllGenres();
    }

    @Override
    SearchFiltersProvider<SearchFilters> getSearchFilterProvider() {
        // Taken from the inherited searchService field, so this fragment holds no filter state of
        // its own.
        return searchService.getPureSoundsSearchFilters();
    }

    @Override
    CategoryItem getLanguageCategoryItemForValue(String value) {
        // Turns a stored language value back into its item, searching only the LANGUAGES category.
        return pureSoundsService.findCategoryItemByValue(PureSoundCategory.LANGUAGES, value);
    }

    @Override
    CategoryItem getCountryCategoryItemForValue(String value) {
        // Same lookup as above, limited to the COUNTRIES category.
        return pureSoundsService.findCategoryItemByValue(PureSoundCategory.COUNTRIES, value);
    }

}
