/*
 * Lists pure-sound shows that match a search query in a grid, and opens a sound's details screen
 * when one is tapped. afterViews makes the filters button visible on non-tablet devices, hides the
 * list and attaches the grid click handler. Pages are loaded from PureSoundsService, and the
 * pure-sounds filters from SearchService are included whenever any are selected. The filters
 * button starts SearchFiltersActivity with content type 3; getSearchFiltersFragmentInstance
 * returns a PureSoundsSearchFiltersFragment.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SearchViewAllSoundsActivity extends AbstractSearchViewAllActivity {

    /**
     * Injected; it supplies the paged search results, with or without filters.
     */
    @Bean
    PureSoundsService pureSoundsService;

    @Override
    void afterViews() {
        // The filters button is shown only when isTablet() is false.
        if (!isTablet()) {
            searchFiltersButton.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);

        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Pure sounds arrive as ShowItem objects; a null item at the tapped position opens
                // no details screen.
                ShowItem showItem = (ShowItem) parent.getAdapter().getItem(position);
                if (showItem != null) {
                    PureSoundDetailsActivity.start(SearchViewAllSoundsActivity.this, showItem);
                }
            }
        });
    }

    /**
     * AndroidAnnotations routes clicks on the view whose id matches this name here; it passes 3 as
     * the search content type.
     */
    @Click
    void searchFiltersButton() {
        SearchFiltersActivity_
             .intent(SearchViewAllSoundsActivity.this)
             .searchContentType(3)
             .start();
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        // A new fragment instance is built each time this is called.
        return PureSoundsSearchFiltersFragment_.builder().build();
    }

    @Override
    void createAdapter(final String query) {
        updateNoResultGridView();
        gridView.setAdapter(new NemoEndlessGridAdapter<ShowItem>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new ListDataMapper<ShowItem>() {

                    @Override
                    public void fillRowData(RowData rowData, ShowItem artist) {
                        // The parameter holds a ShowItem; the cell takes its name and images, and
                        // the localized pure_sound string as the content description.
                        rowData.title = artist.getName();
                        rowData.imageSizeVariants = artist.getImages();
                        rowData.contentDescription = getString(R.string.pure_sound);
                    }
                },
                new PageableDataLoader<ShowItem>() {
                    @Override
                    public List<ShowItem> loadData(int pageNo) {
                        // Filter selection is checked again for each requested page, and the
                        // filters are fetched again from the provider each time, so a page always
                        // uses the filters current at load time.
                        if (hasSelectedFilters()) {
                            return pureSoundsService.searchPureSoundsWithFilters(query, pageNo, getSearchFiltersProvider().getSearchFilters());
                        } else {
                            return pureSoundsService.search(query, pageNo);
                        }
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        // Returns the pure-sounds filters held by SearchService.
        return searchService.getPureSoundsSearchFilters();
    }
}
