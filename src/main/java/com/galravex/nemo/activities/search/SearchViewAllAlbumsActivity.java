/*
 * Shows all album results for a query as a grid. createAdapter installs an endless grid adapter
 * that loads each page through musicService.searchAlbums with the query and the page number.
 * Tapping an album opens AlbumActivity. There is no filter fragment, and a
 * NullSearchFilterProvider is returned.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

@EActivity
public class SearchViewAllAlbumsActivity extends AbstractSearchViewAllActivity {

    @Bean
    MusicService musicService;

    @Override
    void afterViews() {
        // Only the grid is used; the list view stays hidden.
        listView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                Album album = (Album) parent.getAdapter().getItem(position);
                // A null item is skipped, so no album screen opens for it.
                if (album != null)
                    AlbumActivity.start(SearchViewAllAlbumsActivity.this, album);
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

        gridView.setAdapter(new NemoEndlessGridAdapter<Album>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new AlbumListInteractions(this),
                new PageableDataLoader<Album>() {

                    @Override
                    public List<Album> loadData(int pageNo) {
                        // The final query is captured, so every page is requested for the same
                        // search text.
                        return musicService.searchAlbums(query, pageNo);
                    }
                }
        ));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        return new NullSearchFilterProvider();
    }
}
