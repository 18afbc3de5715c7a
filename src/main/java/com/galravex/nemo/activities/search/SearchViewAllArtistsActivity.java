/*
 * Shows all artist results for a query as a grid. createAdapter installs an endless grid adapter
 * that loads each page through musicService.searchArtists with the query and the page number. An
 * inline mapper turns each Artist into row data. Tapping an artist opens ArtistActivity. There is
 * no filter fragment, and a NullSearchFilterProvider is returned.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SearchViewAllArtistsActivity extends AbstractSearchViewAllActivity {

    @Bean
    MusicService musicService;

    @Override
    void afterViews() {
        // Only the grid is used; the list view stays hidden.
        listView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                Artist artist = (Artist) parent.getAdapter().getItem(position);
                // A null item is skipped, so no artist screen opens for it.
                if (artist != null)
                    ArtistActivity.start(SearchViewAllArtistsActivity.this, artist);
            }
        });
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        return null;
    }

    @Override
    void createAdapter(final String query) {
        // Runs before the new adapter replaces the old one.
        updateNoResultGridView();

        gridView.setAdapter(new NemoEndlessGridAdapter<Artist>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new ListDataMapper<Artist>() {
                    @Override
                    public void fillRowData(RowData rowData, Artist item) {
                        rowData.title = item.getName();
                        rowData.imageSizeVariants = item.getImages();
                        rowData.contentDescription = getString(R.string.artist);
                    }
                },
                new PageableDataLoader<Artist>() {
                    @Override
                    public List<Artist> loadData(int pageNo) {
                        // The final query is captured, so every page is requested for the same
                        // search text.
                        return musicService.searchArtists(query, pageNo);
                    }
                }
        ));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        return new NullSearchFilterProvider();
    }
}
