/*
 * Supplies live radio data to the shared search-filter screen. The country, language and genre
 * lists and both value-to-item lookups come from LiveRadioService. The provider is the search
 * service's live radio one. When the update button is clicked, the selected filters are written
 * into that provider.
 */
package com.galravex.nemo.activities.search;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.LiveRadioService;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class LiveRadioSearchFiltersFragment extends AbstractSearchFiltersFragment<SearchFiltersProvider> {

    @Bean
    LiveRadioService liveRadioService;

    @Override
    int getActionBarTitleId() {
        return R.string.tab_title_live_radio;
    }

    @Override
    List<CategoryItem> getAllCountriesList() {
        return liveRadioService.getAllCountries();
    }

    @Override
    List<CategoryItem> getAllLanguagesList() {
        return liveRadioService.getAllLanguages();
    }

    @Override
    List<CategoryItem> getAllGenresList() {
        return liveRadioService.getAllGenres();
    }

    @Override
    SearchFiltersProvider<SearchFilters> getSearchFilterProvider() {
        return searchService.getLiveRadioSearchFilters();
    }

    @Override
    protected void onUpdateResultsButtonClick() {
        // Genre is passed as the selected item itself, while language and country are passed
        // through getValueOf. All three are set in one call.
        getSearchFilterProvider().setAllSearchFilters(
                selectedGenre,
                getValueOf(selectedLanguage),
                getValueOf(selectedCountry));
    }

    @Override
    CategoryItem getLanguageCategoryItemForValue(String value) {
        // Turns a stored language value back into its item, searching only the LANGUAGES category.
        return liveRadioService.findCategoryItemByValue(LiveRadioCategory.LANGUAGES, value);
    }

    @Override
    CategoryItem getCountryCategoryItemForValue(String value) {
        // Same lookup as above, searching only the COUNTRIES category.
        return liveRadioService.findCategoryItemByValue(LiveRadioCategory.COUNTRIES, value);
    }

}
