/*
 * Shows an endlessly paged grid of albums for one genre and opens AlbumActivity when an album is
 * tapped. The adapter gets each page from MusicService through the anonymous loader, keyed by the
 * genreId fragment argument.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

@EFragment(resName = "frag_fullscreen_grid")
public class GenreFragment extends BaseNemoFragment {

    /**
     * The builder call in GenreActivity and AllGenresFragment fills genreId under this key.
     */
    private static final String GENRE_ID = "GENRE_ID";
    @ViewById GridWithLoadingView itemsView;
    @Bean MusicService musicService;
    @FragmentArg(GENRE_ID) String genreId;

    @AfterViews
    protected void afterViews() {
        // The adapter asks this loader for each page number, and each request fetches that page of
        // the genre's albums from MusicService.
        NemoEndlessGridAdapter nemoEndlessGridAdapter =
                new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new AlbumListInteractions(getActivity()), new PageableDataLoader<Album>() {
                    @Override
                    public List<Album> loadData(int page) {
                        return musicService.getMusicByGenre(genreId, page);
                    }
                });
        itemsView.setAdapter(nemoEndlessGridAdapter);

        itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                // The item is cast to Album; null items are ignored, so a tap on them does
                // nothing.
                Album album = (Album)parent.getAdapter().getItem(position);
                if(album != null) {
                    AlbumActivity.start(getActivity(), album);
                }
            }
        });
    }

}
