/*
 * Lists live radio stations that match a search query in a grid, and opens station details when
 * one is tapped. afterViews shows the filters button when the device is not a tablet, hides the
 * list and wires grid clicks. The endless adapter's loader pages through LiveRadioService. When
 * filters are selected, it adds the live radio filters held by SearchService. The filters screen
 * opens with content type 2, and the filters fragment is a LiveRadioSearchFiltersFragment.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SearchViewAllRadiosActivity extends AbstractSearchViewAllActivity {

    /**
     * Injected; it answers both the filtered and the unfiltered paged radio searches.
     */
    @Bean
    LiveRadioService liveRadioService;

    @Override
    void afterViews() {
        // Only non-tablet devices get the filters button made visible here.
        if (!isTablet()) {
            searchFiltersButton.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);

        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Casts the tapped grid item to LiveRadioItem; a null item opens nothing.
                LiveRadioItem liveRadioLiveRadioItem = (LiveRadioItem) parent.getAdapter().getItem(position);
                if (liveRadioLiveRadioItem != null) {
                    LiveRadioDetailsActivity.start(SearchViewAllRadiosActivity.this, liveRadioLiveRadioItem);
                }
            }
        });
    }

    /**
     * Clicks on the view whose id matches this method's name land here; it starts the filters
     * screen with content type 2.
     */
    @Click
    void searchFiltersButton() {
        SearchFiltersActivity_
            .intent(SearchViewAllRadiosActivity.this)
            .searchContentType(2)
            .start();
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        // Builds a fresh filters fragment on each call.
        return LiveRadioSearchFiltersFragment_.builder().build();
    }

    @Override
    void createAdapter(final String query) {
        updateNoResultGridView();
        gridView.setAdapter(new NemoEndlessGridAdapter<LiveRadioItem>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new ListDataMapper<LiveRadioItem>() {

                    @Override
                    public void fillRowData(RowData rowData, LiveRadioItem liveRadioLiveRadioItem) {
                        // Each cell shows the station name and images, and its content description
                        // is the localized radio string.
                        rowData.title = liveRadioLiveRadioItem.getName();
                        rowData.imageSizeVariants = liveRadioLiveRadioItem.getImages();
                        rowData.contentDescription = getString(R.string.radio);
                    }
                },
                new PageableDataLoader<LiveRadioItem>() {
                    @Override
                    public List<LiveRadioItem> loadData(int pageNo) {
                        // For example, with no filters selected, page 3 calls
                        // searchLiveRadios(query, 3); with filters selected, the same page number
                        // goes to searchLiveRadiosWithFilters along with the current filters.
                        if (hasSelectedFilters()) {
                            return liveRadioService.searchLiveRadiosWithFilters(query, pageNo, getSearchFiltersProvider().getSearchFilters());
                        } else {
                            return liveRadioService.searchLiveRadios(query, pageNo);
                        }
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        // Reads the live radio filters from SearchService on each call; the loader calls this for
        // every filtered page.
        return searchService.getLiveRadioSearchFilters();
    }
}
