/*
 * Feeds on-demand data into the shared search-filter screen. The country, language and genre lists
 * and both value-to-item lookups come from OnDemandService. The filter provider is the search
 * service's on-demand one. The update-button handling is inherited unchanged.
 */
package com.galravex.nemo.activities.search;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.OnDemandService;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class OnDemandSearchFiltersFragment extends AbstractSearchFiltersFragment<SearchFiltersProvider<SearchFilters>> {

    @Bean
    OnDemandService onDemandService;

    @Override
    int getActionBarTitleId() {
        return R.string.tab_title_on_demand;
    }

    @Override
    List<CategoryItem> getAllCountriesList() {
        return onDemandService.getAllCountries();
    }

    @Override
    List<CategoryItem> getAllLanguagesList() {
        return onDemandService.getAllLanguages();
    }

    @Override
    List<CategoryItem> getAllGenresList() {
        return onDemandService.getAllGenres();
    }

    @Override
    SearchFiltersProvider<SearchFilters> getSearchFilterProvider() {
        // Taken from the inherited searchService field, so this fragment holds no filter state of
        // its own.
        return searchService.getOnDemandSearchFilters();
    }

    @Override
    CategoryItem getLanguageCategoryItemForValue(String value) {
        // Turns a stored language value back into its item, searching only the LANGUAGES category.
        return onDemandService.findCategoryItemByValue(OnDemandCategory.LANGUAGES, value);
    }

    @Override
    CategoryItem getCountryCategoryItemForValue(String value) {
        // Same lookup as above, limited to the COUNTRIES category.
        return onDemandService.findCategoryItemByValue(OnDemandCategory.COUNTRIES, value);
    }

}
