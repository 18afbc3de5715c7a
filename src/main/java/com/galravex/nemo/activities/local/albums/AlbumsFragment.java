/*
 * Fills a full-screen grid with local albums, either those of one artist or all of them when no
 * artist name argument is given. Once the views are bound, it sets the empty-view text. It then
 * hands the grid to NemoGridHandler with a DataLoader that queries LocalContentService.
 * LocalAlbumListInteractions handles album taps. The most recently loaded list is also kept in the
 * albums field.
 */
package com.galravex.nemo.activities.local.albums;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.local.listinteractions.LocalAlbumListInteractions;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment displaying list of all albums for selected(if any) artist.
 *
 */
@EFragment(resName="frag_fullscreen_grid")
public class AlbumsFragment extends BaseNemoFragment {

	private static final Logger logger = LoggerFactory.getLogger(AlbumsFragment.class);

	/**
	 * Must equal the key AlbumsActivity uses, since the builder's artistName() sets it.
	 */
	private static final String ARTIST_NAME = "ARTIST_NAME";

	@ViewById
	GridWithLoadingView itemsView;


    @Bean
    LocalContentService localContentService;

    /**
     * Starts empty and is replaced wholesale by each load, not appended to.
     */
    List<Album> albums = new ArrayList<Album>();
    @FragmentArg(ARTIST_NAME)
    String artistName;

    /**
     * Runs only after view injection, so itemsView is set; the cast requires the grid's empty view
     * to be a TextView.
     */
    @AfterViews
    protected void afterViews() {
    	((TextView)itemsView.getEmptyView()).setText(R.string.no_content_available);

    	NemoGridHandler.getInstance(itemsView,
    			NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
    			new LocalAlbumListInteractions(getActivity()))
    			.loadDataInBackground(new DataLoader<Album>() {

			@Override
			public List<Album> loadData() {
				// A null name, as when AlbumsActivity is started without one, selects
				// getAllAlbums; otherwise, for example from the artist page's "view all albums"
				// link, only that artist's albums load.
				albums = (artistName == null) ? localContentService.getAllAlbums() :
                    localContentService.getArtistAlbums(artistName);
				return albums;
			}
		});
	}

}
