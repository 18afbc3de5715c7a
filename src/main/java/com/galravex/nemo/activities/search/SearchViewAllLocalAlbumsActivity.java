/*
 * Shows every local album that matches a search query in a grid, and opens the album screen when
 * one is tapped. afterViews hides the inherited list view and attaches the grid's click handler.
 * createAdapter installs an endless grid adapter: its mapper turns each Album into a RowData cell,
 * and its loader asks LocalContentService for matches. The activity has no filters fragment and
 * returns a NullSearchFilterProvider, so the query text alone decides the results.
 */
package com.galravex.nemo.activities.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.util.ImagesListConvertingUtil;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SearchViewAllLocalAlbumsActivity extends AbstractSearchViewAllActivity {

    /**
     * Injected by AndroidAnnotations; it supplies the album matches that the page loader returns.
     */
    @Bean
    LocalContentService localContentService;

    @Override
    void afterViews() {
        listView.setVisibility(View.GONE);

        gridView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's item at the tapped position as an Album; if that item is
                // null, nothing opens.
                Album album = (Album) parent.getAdapter().getItem(position);
                if (album != null) {
                    LocalContentAlbumActivity.start(SearchViewAllLocalAlbumsActivity.this, album);
                }
            }
        });
    }

    @Override
    Fragment getSearchFiltersFragmentInstance() {
        // Returning null means this screen has no filters fragment to show.
        return null;
    }

    @Override
    void createAdapter(final String query) {
        // Runs on every createAdapter call, before the adapter built for the new query replaces
        // the old one.
        updateNoResultGridView();
        gridView.setAdapter(new NemoEndlessGridAdapter<Album>(
                this,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                new ListDataMapper<Album>() {

                    @Override
                    public void fillRowData(RowData rowData, Album album) {
                        // The cell title is the album name and its description is the album artist
                        // name; the content description is the localized album string.
                        rowData.title = album.getAlbumName();
                        rowData.description = album.getAlbumArtistName();
                        rowData.contentDescription = getString(R.string.album);
                        // Converts the album art URI to its string form, and
                        // ImagesListConvertingUtil builds the cell's image variants from that
                        // string.
                        rowData.imageSizeVariants = ImagesListConvertingUtil.getImagesListForUrl(album.getArtUri().toString());
                    }
                },
                new PageableDataLoader<Album>() {
                    @Override
                    public List<Album> loadData(int pageNo) {
                        // local search returns all results at once, so only the first page has data
                        return pageNo > 0 ? null : localContentService.searchAlbums(query);
                    }
                }));
    }

    @Override
    SearchFiltersProvider<? extends SearchFilters> getSearchFiltersProvider() {
        return new NullSearchFilterProvider();
    }
}
