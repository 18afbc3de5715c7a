package com.galravex.nemo.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.SearchService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

/**
 * This activity is responsible for displaying 'View All' items.
 * To use this class as a base class you will have to implement:
 * <ul>
 * <li>createAdapter(String searchQuery) that will fill gridView/listView.</li>
 * <li>getSearchFiltersFragmentInstance - provide the search filter for the 'Search Filter' dialog</li>
 * <li>getSearchFiltersProvider </li>
 * <li>afterViews - called after the views are bound - here you can update the actionbar etc.</li>
 * </ul>
 */
@EActivity
public abstract class AbstractSearchViewAllActivity extends BaseNemoActivity implements SearchFiltersProvider.FilterChangedListener {

    public static final String QUERY = "query";

    @Extra(QUERY)
    protected String query;

    @Bean
    SearchService searchService;

    GridWithLoadingView gridView;
    ListWithLoadingView listView;

    Button searchFiltersButton;
    Button searchFiltersCancelButton;

    /**
     * The system time (in millis) when the adapter was created.
     * This allows the activity to compare it to the time the filter was last changed.
     */
    long adapterCreatedTimeMs = 0;

    abstract void afterViews();
    abstract void createAdapter(String searchQuery);
    abstract Fragment getSearchFiltersFragmentInstance();
    abstract SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider();

    @Override
    protected int getLayoutId() {
        return R.layout.actv_search_viewall;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, SearchActivity_.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gridView = (GridWithLoadingView) findViewById(R.id.gridView);
        listView = (ListWithLoadingView) findViewById(R.id.listView);
        searchFiltersButton = (Button) findViewById(R.id.searchFiltersButton);
        searchFiltersCancelButton = (Button) findViewById(R.id.searchFiltersCancelButton);

        // The views are looked up first so that subclasses can use them in afterViews.
        afterViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        createSearchFiltersFragment();

        // Recreate the adapter for the current query each time the activity starts
        if (query != null) {
            // onAdapterCreated stamps the time after the adapter is built, so the
            // adapterNeedsRefresh check in the following onResume measures filter changes from
            // this build. With a null query nothing is built and the stamp keeps its earlier
            // value.
            createAdapter(query);
            onAdapterCreated();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isTablet()) {
            // On tablets, filter changes arrive through onFilterChanged while the activity is
            // resumed. The listener is removed again in onPause.
            getSearchFiltersProvider().registerFilterChangedListener(this);
        } else {
            // Update search filters button state on resume as the selection may have changed
            updateSearchFiltersButton();
            updateSearchFiltersCancelButton();
        }

        // This catches filter changes made while the activity was paused. The rebuild here calls
        // onAdapterCreated, so adapterCreatedTimeMs is stamped with this build.
        if (adapterNeedsRefresh()) {
            // TODO: pagination index?
            createAdapter(query);
            onAdapterCreated();
        }
    }

    private void createSearchFiltersFragment() {
        Fragment frag = getSearchFiltersFragmentInstance();
        // On phones, or when a subclass returns null, no fragment is added and the frame keeps its
        // layout visibility. On tablets the fragment is replaced on every start.
        if (isTablet() && frag != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_filter_fragment_frame, frag)
                    .commit();
            findViewById(R.id.search_filter_fragment_frame).setVisibility(View.VISIBLE);
        }
    }

    protected boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    void onAdapterCreated() {
        // We store the current time to use it to check later if filters have changed
        // (in case the Activity gets paused, the filters may get updated)
        adapterCreatedTimeMs = System.currentTimeMillis();
    }

    @Click
    void searchFiltersCancelButton() {
        // Filters are cleared first so that both button updates read the cleared state. The
        // adapter is then rebuilt without filters.
        getSearchFiltersProvider().clearSearchFilters();
        updateSearchFiltersCancelButton();
        updateSearchFiltersButton();
        createAdapter(query);
        onAdapterCreated();
    }

    private void updateSearchFiltersButton() {
        // On tablets the button text and colour are left unchanged.
        if (!isTablet()) {
            boolean isFilterSelected = hasSelectedFilters();
            searchFiltersButton.setText(isFilterSelected ? R.string.filtered_results : R.string.filter_results);
            // 0xFF000000 is opaque black, used when no filter is selected.
            searchFiltersButton.setTextColor(isFilterSelected ? getResources().getColor(R.color.blue) : 0xFF000000);
        }
    }

    private void updateSearchFiltersCancelButton() {
        searchFiltersCancelButton.setVisibility(hasSelectedFilters() ? View.VISIBLE : View.GONE);
    }

    boolean hasSelectedFilters() {
        return getSearchFiltersProvider().hasSearchFilters();
    }

    /*
     * Returns true if the search/browse filter selection was changed since the adapter has been created
     */
    boolean adapterNeedsRefresh() {
        return getSearchFiltersProvider().didFilterChangeSince(adapterCreatedTimeMs);
    }

    void updateNoResultGridView() {
        // A null or empty query hides the grid entirely instead of showing the no-results text.
        if ((query != null) && !query.isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            TextView noResultText = (TextView) gridView.getEmptyView().findViewById(R.id.noResultText);
            updateNoResultText(noResultText);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    void updateNoResultListView() {
        if ((query != null) && !query.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            TextView noResultText = (TextView) listView.getEmptyView().findViewById(R.id.noResultText);
            updateNoResultText(noResultText);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    private void updateNoResultText(TextView textView) {
        // search_no_results is formatted with the query as the first argument and the activity
        // title as the second.
        textView.setText(
                String.format(getString(R.string.search_no_results),
                        query,
                        getTitle())
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTablet()) {
            // This matches the tablet-only registration in onResume.
            getSearchFiltersProvider().unregisterFilterChangedListener(this);
        }
        // TODO: pagination index?
    }

    @Override
    public void onFilterChanged() {
        // Only reached while the activity is registered, which happens on tablets between onResume
        // and onPause. The creation time is stored, so the next onResume does not rebuild again.
        createAdapter(query);
        onAdapterCreated();
    }

}
