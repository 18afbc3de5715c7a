/*
 * Favourite albums list built on the genre-filter base. It supplies the label helper, an adapter
 * with a label/share/delete context menu, tap-to-open-album, sharing and removal through the
 * services, and fetching by label and genre. The availability of filters, action mode and the
 * context menu is read from the injected FavouritesConfig, while the other members are filled by
 * the generated subclass.
 */
package com.galravex.nemo.activities.favourites;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.util.label.AlbumLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.album.FavouriteAlbumActionProcessor;
import com.galravex.nemo.widget.contextmenu.album.FavouriteAlbumContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.album.OnFavouriteAlbumContextActionListener;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.galravex.nemo.widget.favourites.FavouriteAlbumsListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import javax.inject.Inject;

@EFragment
public class FavouriteAlbumsListFragment extends AbstractMusicGenreFilterFragment<FavouriteAlbum> {
		
	@Inject
	FavouritesConfig favouritesConfig;
	
	@Bean
	AlbumLabelHelper labelHelper;
	
	@Override
	LabelHelper<FavouriteAlbum> getLabelHelper() {
		return labelHelper;
	}
	
	@Override
	AbstractFavouriteListAdapter<FavouriteAlbum> createListAdapter() {
		// The order of this array is the order passed to the context menu handler.
		ContextAction[] contextActions = new ContextAction[] {
				ContextAction.LABEL, ContextAction.SHARE, ContextAction.DELETE
		};

		// The fragment itself fills the last two listener arguments.
		OnFavouriteAlbumContextActionListener actionListener = new OnFavouriteAlbumContextActionListener(
				getSherlockActivity(),
				new FavouriteAlbumActionProcessor(getSherlockActivity(), favouritesService),
				labelHelper,
				this, 
				this);
		
		FavouriteAlbumContextMenuHandler handler = new FavouriteAlbumContextMenuHandler(
				getSherlockActivity(),
				actionListener,
				contextActions);
		
		// When the config turns the context menu off, the adapter gets null instead of the
		// handler; the handler is built in either case.
		return new FavouriteAlbumsListAdapter(getSherlockActivity(), !isContextMenuAvailable() ? null : handler);
	}
	
	@Override
	void onItemClicked(FavouriteAlbum item) {
		AlbumActivity.start(getSherlockActivity(), item);
	}
	
	@Override
	void onShareItems(List<FavouriteAlbum> items) {
		shareHelper.shareAlbums(getSherlockActivity(), items);
	}
	
	@Override
	void onRemoveFavouriteItems(List<FavouriteAlbum> items) throws Exception {
		favouritesService.removeFavouriteAlbums(items);
	}
	
	@Override
	List<FavouriteAlbum> fetchFavourites(Label label, MusicGenre genre) {
		return favouritesService.getFavouriteAlbumsByLabelAndGenre(label, genre);
	}

	@Override
	String getTitle() {
		return getString(R.string.albums);
	}
	
	@Override
	String getHeaderText() {
		return getString(R.string.listen_to_favourite_albums);
	}
	
	@Override
	String getDescriptionText() {
		return getString(R.string.you_can_save_favourite_albums);
	}
	
	@Override
	boolean areFiltersAccessible() {
		// Accessibility and visibility read the same config flag, so filters are either both
		// accessible and visible or neither.
		return favouritesConfig.isFiltersVisibleInFavourites();
	}
	
	@Override
	boolean areFiltersVisible() {
		return favouritesConfig.isFiltersVisibleInFavourites();
	}
	
	@Override
	boolean isActionModeAvailable() {
		return favouritesConfig.isActionModeAvailableInFavourites();
	}
	
	boolean isContextMenuAvailable() {
		// Not an override; within this class only createListAdapter uses it.
		return favouritesConfig.isContextMenuAvailableInFavourites();
	}

}
