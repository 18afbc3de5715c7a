/*
 * Search screen with a SearchView in the action bar that sends each submitted query to three
 * result views: music, radio and local. Callbacks from those views are collected in a map, and
 * once all three have reported, one of four screen states is shown: progress, no query, results or
 * nothing found. Which categories are visible depends on the checked tab, on API availability and
 * on music support. Submitted queries are saved as recent suggestions. The static showKB flag is
 * set by start() and cleared in onStop, and it decides whether onResume moves focus away from the
 * search field.
 */
package com.galravex.nemo.activities.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.SearchService;
import com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration;
import com.galravex.nemo.widget.search.AbstractSearchResultsView;
import com.galravex.nemo.widget.search.LocalSearchResultsView;
import com.galravex.nemo.widget.search.MusicSearchResultsView;
import com.galravex.nemo.widget.search.RadioSearchResultsView;
import com.calnevia.purelounge.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@EActivity
public class SearchActivity extends BaseNemoActivity implements APIService.ApiEventListener, SearchView.OnQueryTextListener, AbstractSearchResultsView.ResultsReadyListener {

    /**
     * showKB is set after startActivity is called, but the new activity resumes later, so its
     * onResume still sees true and leaves focus in the search field.
     */
    public static void start(Activity fromActivity) {
        Intent startIntent = new Intent(fromActivity, SearchActivity_.class);
        fromActivity.startActivity(startIntent);
        showKB = true;
    }
    @Bean
    SearchService searchService;
    @Inject
    SearchSuggestionProviderConfiguration searchSuggestionProviderConfiguration;

    @ViewById
    protected RadioGroup searchTabsRadioGroup;
    @ViewById
    protected RadioSearchResultsView radioCategory;
    @ViewById
    protected MusicSearchResultsView musicCategory;
    @ViewById
    protected LocalSearchResultsView localCategory;
    @ViewById
    protected View tabMusic;
    @ViewById
    protected LinearLayout searchInfoView;
    @ViewById
    protected LinearLayout nothingFoundView;
    @ViewById
    protected ProgressBar progressBar;
    @ViewById
    protected ScrollView resultsView;

    protected SearchView searchView;

    @SystemService
    SearchManager searchManager;

    private boolean wasOnline;
    private String query;
    /**
     * Static, so one value is shared by every instance of this activity; start() sets it and
     * onStop clears it.
     */
    private static boolean showKB;

    /**
     * Keyed by result view, so a view that reports twice overwrites its own entry instead of
     * adding a second one; cleared before each search.
     */
    private Map<AbstractSearchResultsView, Boolean> categoriesHaveResultsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateOptionsMenu installs it as the action view and before
        // onNewIntent sets a query on it.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_for));
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(onFocusChangeListener);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    @AfterViews
    protected void afterViews() {
        // Records the starting availability, so resetCategoriesDependingOnApiAvailability only
        // recomputes visibility on a later change.
        wasOnline = apiService.isAvailable();
        initResultsLayouts();
        initRadioButtons();
        // Before any query exists, only searchInfoView is visible.
        showNoQuery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, offline at afterViews and online at resume: the states differ, so
        // visibility is recomputed and wasOnline becomes true.
        resetCategoriesDependingOnApiAvailability(apiService.isAvailable());
        // Move focus away from the search field unless the keyboard should be shown
        if(!showKB){
            searchTabsRadioGroup.requestFocusFromTouch();
        }


    }

    private void resetCategoriesDependingOnApiAvailability(boolean isOnline) {
        // Only react to an actual change of state
        if (wasOnline != isOnline) {
            determineAndSetCategoriesVisibility();
            wasOnline = isOnline;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sets the rows up again for the new configuration, then reruns the last query so the
        // views refill; with a null or empty query the current screen state is kept.
        initResultsLayouts();
        if (!TextUtils.isEmpty(query)) {
            performSearch();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onApiAvailable(boolean isOnline) {
        resetCategoriesDependingOnApiAvailability(isOnline);
        super.onApiAvailable(isOnline);
    }

    @Override
    public void onPureMusicSupportChanged() {
        // Recomputing also checks the All tab again, so any tab the user picked is reset.
        determineAndSetCategoriesVisibility();
    }

    /**
     * Each view registers this activity as its ready listener; onResultsReady counts on all three
     * of them reporting.
     */
    private void initResultsLayouts() {
        // Init results views
        musicCategory.setupListInteractions(this);
        musicCategory.setResultsReadyListener(this);
        musicCategory.setupRows(this);
        radioCategory.setupListInteractions(this);
        radioCategory.setResultsReadyListener(this);
        radioCategory.setupRows(this);
        localCategory.setupListInteractions(this);
        localCategory.setResultsReadyListener(this);
        localCategory.setupRows(this);
    }

    private void initRadioButtons() {
        searchTabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tabAll) {
                    // All shows music only when music is supported; radio and local are always
                    // shown.
                    setCategoriesVisibility(pureMusicService.isPureMusicSupported(), true, true);
                } else if (checkedId == R.id.tabMusic) {
                    setCategoriesVisibility(true, false, false);
                } else if (checkedId == R.id.tabRadio) {
                    setCategoriesVisibility(false, true, false);
                } else if (checkedId == R.id.tabLocal) {
                    setCategoriesVisibility(false, false, true);
                }
            }
        });

        determineAndSetCategoriesVisibility();
    }

    private void determineAndSetCategoriesVisibility() {
        // Online: the tabs appear, the music tab shows only if supported, and All is checked.
        // Visibility is then set directly as well, which also covers the case where All was
        // already checked and checking it again changes nothing. Offline: only local results are
        // shown and the tabs are hidden.
        if (apiService.isAvailable()) {
            searchTabsRadioGroup.setVisibility(View.VISIBLE);

            tabMusic.setVisibility(pureMusicService.isPureMusicSupported() ? View.VISIBLE : View.GONE);
            // Init all radio button as checked
            searchTabsRadioGroup.check(R.id.tabAll);

            setCategoriesVisibility(pureMusicService.isPureMusicSupported(), true, true);
        } else {
            setCategoriesVisibility(false, false, true);
            searchTabsRadioGroup.setVisibility(View.GONE);
        }
    }

    private void setCategoriesVisibility(boolean music, boolean radio, boolean local) {
        musicCategory.setVisibility(music ? View.VISIBLE : View.GONE);
        radioCategory.setVisibility(radio ? View.VISIBLE : View.GONE);
        localCategory.setVisibility(local ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean requiresOnlineMode() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setQuery with submit set to true goes through onQueryTextSubmit for a non-empty query,
        // which saves and runs it; the assignment below then stores the same text.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, true);
            this.query = query;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Expand search view and finish the activity when it is collapsed
        MenuItem searchMenuItem = menu.findItem(1);
        searchMenuItem.setActionView(searchView);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Clears any click listener so that tapping the item only expands the search view.
        searchMenuItem.setOnMenuItemClickListener(null);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the whole screen.
                finish();
                return true;
            }
        });
        // Expands the item at once, so the search field is open when the screen appears.
        searchMenuItem.expandActionView();

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_search;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, MusicActivity_.class);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Moves focus to the tabs and hides the keyboard, so the results are not covered.
        searchTabsRadioGroup.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        // The query is saved to recent suggestions before the search runs; null is passed for the
        // optional second display line.
        saveRecentSearch(query);
        updateAndSubmitQuery(query);

        return true;
    }

    private void saveRecentSearch(String query) {
        SearchRecentSuggestions recentSearches = searchSuggestionProviderConfiguration.createSearchRecentSuggestion(this);
        recentSearches.saveRecentQuery(query, null);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; a search runs only
        // on submit.
        return false;
    }

    private void updateAndSubmitQuery(String query) {
        this.query = query;

        updateNoResultText();

        // An empty or null query goes back to the no-query state without searching.
        if (TextUtils.isEmpty(query)) {
            showNoQuery();
        } else {
            performSearch();

        }
    }

    private void updateNoResultText() {
        TextView textView = (TextView) nothingFoundView.findViewById(R.id.noResultText);
        // Fills the no-results message with the query and then the activity title.
        textView.setText(String.format(getString(R.string.search_no_results), query, getTitle()));
    }

    private void performSearch() {
        showProgress();

        // Clearing the map first means that answers from an earlier query don't count toward this
        // query's three.
        categoriesHaveResultsMap.clear();
        musicCategory.submitQuery(query);
        radioCategory.submitQuery(query);
        localCategory.submitQuery(query);
    }

    // Callback called by results views
    @Override
    public void onResultsReady(AbstractSearchResultsView caller, boolean areResultsPresent) {
        // Example: music reports false, radio true and local false. The map size reaches 3, the
        // radio entry is true, so results are shown. If all three are false, nothing found is
        // shown. Hidden categories are still queried and must report too.
        categoriesHaveResultsMap.put(caller, areResultsPresent);

        // Wait until each category notified
        if (categoriesHaveResultsMap.size() == 3) {
            for(Map.Entry<AbstractSearchResultsView, Boolean> entry : categoriesHaveResultsMap.entrySet()) {
                // One of categories have results
                if (entry.getValue()) {
                    showResults();
                    return;
                }
            }

            showNothingFound();
        }
    }

    private void showNoQuery() {
        setScreenState(false, true, false, false);
    }

    private void showProgress() {
        setScreenState(true, false, false, false);
    }

    private void showResults() {
        setScreenState(false, false, true, false);
    }

    private void showNothingFound() {
        setScreenState(false, false, false, true);
    }

    /**
     * Each caller sets exactly one flag, so only one of the four areas is visible at a time.
     */
    private void setScreenState(boolean progressFlag, boolean noQueryFlag, boolean resultsFlag, boolean noResultsFlag) {
        progressBar.setVisibility(progressFlag ? View.VISIBLE : View.GONE);
        searchInfoView.setVisibility(noQueryFlag ? View.VISIBLE : View.GONE);
        resultsView.setVisibility(resultsFlag ? View.VISIBLE : View.GONE);
        nothingFoundView.setVisibility(noResultsFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the now-playing panel while the search field has focus; on losing focus it shows the
     * panel only if something is playing.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View searchFrame, boolean hasFocus) {
            if (hasFocus) {
                nowPlayingPanel.setVisibility(View.GONE);
            } else if (nowPlayingService.isPlaying()) {
                nowPlayingPanel.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here, so a later resume, such as returning from a result screen, moves focus to
        // the tabs.
        showKB=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the search filters when the screen is destroyed, so they don't carry over to the
        // next search.
        searchService.clearFilters();
    }
}
