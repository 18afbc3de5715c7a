/*
 * Shows local artists that match a search query in a grid, and opens the artist screen when one is
 * tapped. afterViews hides the list view and attaches the grid click handler. createAdapter builds
 * an endless grid adapter that maps each Artist to a RowData cell and loads matches from
 * LocalContentService. No filters fragment is offered and a NullSearchFilterProvider is returned,
 * so only the query shapes the results.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SearchViewAllLocalArtistsActivity extends AbstractSearchViewAllActivity {

    /**
     * Injected by AndroidAnnotations; its searchArtists call feeds the grid's page loader.
     */
    @Bean
    LocalContentService localContentService;

    @Override
    void afterViews() {
        listView.setVisibility(View.GONE);

        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Casts the adapter item at the tapped position to Artist; a null item leaves the
                // screen unchanged.
                Artist artist = (Artist) parent.getAdapter().getItem(position);
                if (artist != null) {
                    LocalContentArtistActivity.start(SearchViewAllLocalArtistsActivity.this, artist);
                }
            }
        });
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        // Returning null means no filters fragment exists for local artist search.
        return null;
    }

    @Override
    void createAdapter(final String query) {
        // Called on each new query, ahead of installing that query's adapter.
        updateNoResultGridView();
        gridView.setAdapter(new NemoEndlessGridAdapter<Artist>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new ListDataMapper<Artist>() {

                    @Override
                    public void fillRowData(RowData rowData, Artist artist) {
                        // Only a title and a content description are filled in; unlike the album
                        // grid, no description line or image variants are set for an artist.
                        rowData.title = artist.getArtistName();
                        rowData.contentDescription = getString(R.string.artist);
                    }
                },
                new PageableDataLoader<Artist>() {
                    // For example, page 0 returns the full list from searchArtists(query), while
                    // page 1 or any later page returns null without calling the service.
                    @Override
                    public List<Artist> loadData(int pageNo) {
                        // local search returns all results at once, so only the first page has data
                        return pageNo > 0 ? null : localContentService.searchArtists(query);
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        return new NullSearchFilterProvider();
    }
}
