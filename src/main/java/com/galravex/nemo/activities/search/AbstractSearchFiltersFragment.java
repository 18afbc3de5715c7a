package com.galravex.nemo.activities.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.SearchService;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithItemClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithItemClickListener_;
import com.calnevia.purelounge.R;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user choose a genre, a language and a country to filter search results by, and stores
 * the choice in the provider of the subclass's content type. The choice starts from the provider's
 * current filters. On phones the fragment fills SearchFiltersActivity, which closes once the
 * choice is stored; on tablets it sits beside the results.
 * 
 * @param <P> the provider of the filters
 */
@EFragment
public abstract class AbstractSearchFiltersFragment<P extends SearchFiltersProvider> extends SherlockFragment {

    @Bean
    SearchService searchService;

    @ViewById
    Button genreFilter;

    @ViewById
    Button languageFilter;

    @ViewById
    Button countryFilter;

    /**
     * Null means no filtering by it.
     */
    CategoryItem selectedGenre;
    CategoryItem selectedLanguage;
    CategoryItem selectedCountry;

    private boolean filtersLoaded;

    private List<CategoryItem> genres = Collections.emptyList();
    private List<CategoryItem> languages = Collections.emptyList();
    private List<CategoryItem> countries = Collections.emptyList();

    /**
     * Subclasses name no layout of their own, so the filters layout is inflated here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_search_filters, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSherlockActivity().getSupportActionBar().setTitle(getActionBarTitleId());
    }

    @AfterViews
    void initFilters() {
        // The filters can be chosen once their lists have loaded.
        setFilterButtonsEnabled(false);
        loadFilters();
    }

    /**
     * Loads the lists to choose from and turns the provider's current filters into items.
     */
    @Background
    void loadFilters() {
        genres = emptyIfNull(getAllGenresList());
        languages = emptyIfNull(getAllLanguagesList());
        countries = emptyIfNull(getAllCountriesList());

        SearchFilters searchFilters = getSearchFilterProvider().getSearchFilters();
        selectedGenre = searchFilters.getSelectedGenre();
        selectedLanguage = searchFilters.hasLanguageFilter() ? getLanguageCategoryItemForValue(searchFilters.getSelectedLanguage()) : null;
        selectedCountry = searchFilters.hasCountryFilter() ? getCountryCategoryItemForValue(searchFilters.getSelectedCountry()) : null;

        showFilters();
    }

    private static List<CategoryItem> emptyIfNull(List<CategoryItem> list) {
        return list != null ? list : Collections.<CategoryItem>emptyList();
    }

    @UiThread
    void showFilters() {
        genreFilter.setText(getNameOf(selectedGenre, R.string.tab_title_all_genres));
        languageFilter.setText(getNameOf(selectedLanguage, R.string.tab_title_all_languages));
        countryFilter.setText(getNameOf(selectedCountry, R.string.tab_title_all_countries));
        filtersLoaded = true;
        setFilterButtonsEnabled(true);
    }

    private String getNameOf(CategoryItem item, int noneResId) {
        return item != null ? item.getName() : getString(noneResId);
    }

    private void setFilterButtonsEnabled(boolean enabled) {
        genreFilter.setEnabled(enabled);
        languageFilter.setEnabled(enabled);
        countryFilter.setEnabled(enabled);
    }

    @Click
    void genreFilter() {
        chooseFilter(R.string.genre, R.string.tab_title_all_genres, genres, new OnFilterChosenListener() {
            @Override
            public void onFilterChosen(CategoryItem item) {
                selectedGenre = item;
            }
        });
    }

    @Click
    void languageFilter() {
        chooseFilter(R.string.browseby_language, R.string.tab_title_all_languages, languages, new OnFilterChosenListener() {
            @Override
            public void onFilterChosen(CategoryItem item) {
                selectedLanguage = item;
            }
        });
    }

    @Click
    void countryFilter() {
        chooseFilter(R.string.browseby_country, R.string.tab_title_all_countries, countries, new OnFilterChosenListener() {
            @Override
            public void onFilterChosen(CategoryItem item) {
                selectedCountry = item;
            }
        });
    }

    private interface OnFilterChosenListener {
        void onFilterChosen(CategoryItem item);
    }

    /**
     * Offers "all" first and then the items in order, so item i sits at position i+1; "all" chooses
     * null.
     */
    private void chooseFilter(int titleResId, int noneResId, final List<CategoryItem> items, final OnFilterChosenListener listener) {
        CharSequence[] names = new CharSequence[items.size() + 1];
        names[0] = getString(noneResId);
        for (int i = 0; i < items.size(); i++) {
            names[i + 1] = items.get(i).getName();
        }

        AlertDialogWithItemClickListener dialog = AlertDialogWithItemClickListener_.builder()
                .dialogTitle(getString(titleResId)).items(names).build();
        dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onFilterChosen(which == 0 ? null : items.get(which - 1));
                showFilters();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Click
    void updateResultsButton() {
        // Before the filters have loaded the chosen fields are still unset, so nothing is stored.
        if (filtersLoaded) {
            onUpdateResultsButtonClick();
        }
        // On phones this activity shows only the filters and goes back to the results.
        if (getActivity() instanceof SearchFiltersActivity) {
            getActivity().finish();
        }
    }

    /**
     * Stores the chosen filters in the provider, which tells its listeners of each change.
     */
    protected void onUpdateResultsButtonClick() {
        P provider = getSearchFilterProvider();
        provider.setSelectedGenre(selectedGenre);
        provider.setSelectedLanguage(getValueOf(selectedLanguage));
        provider.setSelectedCountry(getValueOf(selectedCountry));
    }

    /**
     * The value a filter stores for the item; null for no item.
     */
    String getValueOf(CategoryItem item) {
        return item != null ? item.getValue() : null;
    }

    abstract int getActionBarTitleId();

    /**
     * The lists and lookups below run on a background thread.
     */
    abstract List<CategoryItem> getAllCountriesList();

    abstract List<CategoryItem> getAllLanguagesList();

    abstract List<CategoryItem> getAllGenresList();

    abstract CategoryItem getLanguageCategoryItemForValue(String value);

    abstract CategoryItem getCountryCategoryItemForValue(String value);

    abstract P getSearchFilterProvider();
}
