/*
 * Builds the list of favourite categories shown in the left pane of a two-pane screen and opens
 * the matching favourites list for the chosen category. loadData fills favouriteCategoryGroups
 * from the injected configs and PureMusicService, and getSelectionAfterLoad then reads that same
 * list to pick the row to select. A chosen group goes either to getDetailsFragment or to
 * startDetailsActivity, and both map Albums, Artists, Tracks and Playlists to their own screens
 * and every other group to the by-category screen.
 */
package com.galravex.nemo.activities.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListActivity;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListFragment_;
import com.galravex.nemo.activities.favourites.FavouriteArtistsListActivity;
import com.galravex.nemo.activities.favourites.FavouriteArtistsListFragment_;
import com.galravex.nemo.activities.favourites.FavouritePlaylistsListActivity;
import com.galravex.nemo.activities.favourites.FavouritePlaylistsListFragment_;
import com.galravex.nemo.activities.favourites.FavouriteTracksListActivity;
import com.galravex.nemo.activities.favourites.FavouriteTracksListFragment_;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryActivity;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryFragment_;
import com.galravex.nemo.application.config.LiveRadioConfig;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.OnDemandConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.SoundsConfig;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

@EFragment
public class FavouritesFragment extends TwoPaneFragment<FavouriteCategoryGroup> {

	/**
	 * Visibility flags from these configs, together with pureMusicService, decide which category
	 * rows exist; see getFavouriteCategoryGroupsFromConfig.
	 */
	@Inject SoundsConfig soundsConfig;
	@Inject MusicConfig musicConfig;
	@Inject OnDemandConfig onDemandConfig;
	@Inject LiveRadioConfig liveRadioConfig;
	@Inject PlaylistsConfig playlistsConfig;
	@Bean PureMusicService pureMusicService;
	
	/**
	 * Group to preselect after loading, passed as the "ARG" fragment argument; null means select
	 * the first row.
	 */
	@FragmentArg("ARG") FavouriteCategoryGroup initialFavourite;
	
	/**
	 * Last list returned by loadData, kept so getSelectionAfterLoad can look up the position of
	 * initialFavourite.
	 */
	List<FavouriteCategoryGroup> favouriteCategoryGroups;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected ArrayAdapter<FavouriteCategoryGroup> createAdapter() {
		// Each row shows only a title, taken from the group's string resource id.
		return new NemoListAdapter<FavouriteCategoryGroup>(this.getActivity(), NemoListAdapter.Configuration.getNew(),
				new ListDataMapper<FavouriteCategoryGroup>() {
					@Override
					public void fillRowData(RowData rowData, FavouriteCategoryGroup object) {
						rowData.title = getString(object.getTextID());
					}
				});
	}
	
	@Override
	protected List<FavouriteCategoryGroup> loadData() {
		// Stored in the field as well as returned, because getSelectionAfterLoad reads it
		// afterwards.
		favouriteCategoryGroups = getFavouriteCategoryGroupsFromConfig();

		return favouriteCategoryGroups;
	}
	
	@Override
	protected int getSelectionAfterLoad() {
		// Depends on loadData having set favouriteCategoryGroups. indexOf gives -1 when
		// initialFavourite is not among the loaded groups, and that value is returned unchanged.
		return initialFavourite != null ? favouriteCategoryGroups.indexOf(initialFavourite) : 0;
	}
	
	@Override
	protected Fragment getDetailsFragment(int position, FavouriteCategoryGroup favGroup) {
			// Albums, Artists, Tracks and Playlists each get a dedicated fragment; any other
			// group, such as PureSounds, gets the generic by-category fragment with the group
			// passed in as its argument.
			return favGroup.equals(FavouriteCategoryGroup.Albums) ?
					FavouriteAlbumsListFragment_.builder().build() :
					favGroup.equals(FavouriteCategoryGroup.Artists) ?
						FavouriteArtistsListFragment_.builder().build() :
						favGroup.equals(FavouriteCategoryGroup.Tracks) ?
							FavouriteTracksListFragment_.builder().build() :
							favGroup.equals(FavouriteCategoryGroup.Playlists) ?
								FavouritePlaylistsListFragment_.builder().build() :
								FavouritesListByCategoryFragment_.builder().favouriteCategory(favGroup).build();
	}

	@Override
	protected void startDetailsActivity(int position, FavouriteCategoryGroup favGroup) {
		if (favGroup.equals(FavouriteCategoryGroup.Albums)) {
			FavouriteAlbumsListActivity.start(getActivity());
			
		} else if (favGroup.equals(FavouriteCategoryGroup.Artists)) {
			FavouriteArtistsListActivity.start(getActivity());
			
		} else if (favGroup.equals(FavouriteCategoryGroup.Tracks)) {
			FavouriteTracksListActivity.start(getActivity());
			
		} else if (favGroup.equals(FavouriteCategoryGroup.Playlists)) {
			FavouritePlaylistsListActivity.start(getActivity());
			
		} else {
			FavouritesListByCategoryActivity.start(getActivity(), favGroup);
		}
	}

	/**
	 * List order is display order. For example, with pure music supported, music visible, playlist
	 * editing off, sounds visible and the other two hidden, the result is [Albums, Tracks,
	 * Artists, PureSounds]. The result is empty when every flag is false.
	 */
	public List<FavouriteCategoryGroup> getFavouriteCategoryGroupsFromConfig() {
		List<FavouriteCategoryGroup> favouriteCategoryGroups = new LinkedList<FavouriteCategoryGroup>();
		
		// The four music groups need both pure music support and music visibility; Playlists also
		// needs playlist editing enabled.
		if (pureMusicService.isPureMusicSupported() && musicConfig.isVisibleInFavourites()) {
			favouriteCategoryGroups.add(FavouriteCategoryGroup.Albums);
			favouriteCategoryGroups.add(FavouriteCategoryGroup.Tracks);
			if (playlistsConfig.isPlaylistsEditingEnabled()) {
				favouriteCategoryGroups.add(FavouriteCategoryGroup.Playlists);
			}
			favouriteCategoryGroups.add(FavouriteCategoryGroup.Artists);
		}
		
		if (soundsConfig.isVisibleInFavourites()) {
			favouriteCategoryGroups.add(FavouriteCategoryGroup.PureSounds);
		}
		
		if (liveRadioConfig.isVisibleInFavourites()) {
			favouriteCategoryGroups.add(FavouriteCategoryGroup.LiveRadios);
		}
		
		if (onDemandConfig.isVisibleInFavourites()) {
			favouriteCategoryGroups.add(FavouriteCategoryGroup.OnDemandShows);
		}
		
		return favouriteCategoryGroups;
	}

}
